/*
 * Connects the settings rows to their screens and the logout button to AccountManager. The logout
 * button's visibility is decided once, in onCreate, from the login state.
 */
package com.prirenix.app000005.personalcenter

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.prirenix.app000005.R
import com.prirenix.app000005.account.AccountManager
import com.prirenix.app000005.common.OnNoRepeatClickListener
import com.prirenix.app000005.common.uibase.BaseActivity
import com.prirenix.app000005.common.utils.ActivityUtils

/**
 * 设置 (the Mine tab's settings row): push settings, personalised recommendations, and logout
 * while logged in.
 */
class SettingActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_setting)
        findViewById<TextView>(R.id.common_title_bar_title_text_view)!!.text = "设置"
        findViewById<View>(R.id.common_title_bar_left_button)!!.setOnClickListener { finish() }
        findViewById<View>(R.id.tv_setting_push)!!.setOnClickListener {
            ActivityUtils.start(this, PushSettingActivity::class.java)
        }
        findViewById<View>(R.id.tv_setting_individuation)!!.setOnClickListener {
            ActivityUtils.start(this, IndividuationSettingActivity::class.java)
        }
        val logout = findViewById<View>(R.id.btn_setting_logout)!!
        // This is checked only when the page is created, so the button reflects the login state at
        // the time the page was opened.
        logout.visibility = if (AccountManager.getInstance().isLoggedIn()) View.VISIBLE else View.GONE
        logout.setOnClickListener(object : OnNoRepeatClickListener() {
            override fun onNoRepeatClick(v: View) {
                // finish follows the logout so the page does not stay open showing a logout button
                // for the account that was just logged out.
                AccountManager.getInstance().logout(this@SettingActivity)
                finish()
            }
        })
    }
}
