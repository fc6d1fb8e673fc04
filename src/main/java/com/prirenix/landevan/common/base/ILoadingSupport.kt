/*
 * Lets an Activity show and hide a single loading dialog, kept in its LoadingComponent.
 * showLoading dismisses any earlier dialog first. The implementer must be an Activity, or the cast
 * fails.
 */
package com.prirenix.landevan.common.base

import android.app.Activity

interface ILoadingSupport {
    fun getLoadingComponent(): LoadingComponent

    fun hideLoading() {
        val loadingComponent: LoadingComponent = getLoadingComponent()
        loadingComponent.fragment?.dismissAllowingStateLoss()
    }

    fun showLoading() {
        val loadingComponent: LoadingComponent = getLoadingComponent()

        loadingComponent.fragment?.dismissAllowingStateLoss()

        val loadingDialogFragment = LoadingDialogFragment()
        loadingComponent.fragment = loadingDialogFragment
        loadingDialogFragment.show((this as Activity).fragmentManager, "")
    }
}
