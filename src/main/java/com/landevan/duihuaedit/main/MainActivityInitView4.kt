package com.landevan.duihuaedit.main

import android.view.View
import com.landevan.duihuaedit.common.OnNoRepeatClickListener

internal class MainActivityInitView4 : OnNoRepeatClickListener() {
    override fun onNoRepeatClick(v: View?) {
        // No action on click.
    }
}
