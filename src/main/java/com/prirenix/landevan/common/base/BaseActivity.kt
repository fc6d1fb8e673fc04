/*
 * Each screen instance owns one LoadingComponent, handed out by getLoadingComponent to meet the
 * ILoadingSupport contract.
 */
package com.prirenix.landevan.common.base

import android.app.Activity

/**
 * Base of the web shell's screens: a plain Activity that shows and hides the loading dialog.
 */
open class BaseActivity : Activity(), ILoadingSupport {
    private val loadingComponent = LoadingComponent()

    override fun getLoadingComponent(): LoadingComponent = loadingComponent
}
