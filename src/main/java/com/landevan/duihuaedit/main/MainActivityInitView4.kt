/*
 * Supplies an OnNoRepeatClickListener whose onNoRepeatClick override has an empty body.
 */
package com.landevan.duihuaedit.main

import android.view.View
import com.prirenix.app000005.common.OnNoRepeatClickListener

internal class MainActivityInitView4 : OnNoRepeatClickListener() {
    /**
     * The view argument may be null and is never read.
     */
    override fun onNoRepeatClick(v: View?) {
        // No action on click.
    }
}
