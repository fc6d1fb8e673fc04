/*
 * Shows the sign-in reward screen. makeIntent packs the reward count and share details into intent
 * extras, and onCreate reads them back by the same keys to fill the count text and feed the share
 * button. Tapping the background or the close view finishes the activity.
 */
package com.prirenix.app000005.bookshelf

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.jakewharton.rxbinding.view.RxView
import com.prirenix.app000005.R
import com.prirenix.app000005.common.share.ShareHelper
import com.prirenix.app000005.common.uibase.BaseActivity
import com.prirenix.app000005.common.utils.bindView

import java.util.concurrent.TimeUnit

class SignInSuccessActivity : BaseActivity() {
    val douText: TextView by bindView(R.id.tv_bookshelf_signin_success_dou)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_checkin_success)
        // Stretches the window to fill the screen in both directions.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        findViewById<View>(R.id.iv_bookshelf_signin_success_bg)!!.setOnClickListener { finish() }
        findViewById<View>(R.id.iv_bookshelf_signin_success_close)!!.setOnClickListener { finish() }
        // A missing dou_num extra falls back to 0; with num 5 the text reads "+5".
        douText.setText("+"+intent.getIntExtra("dou_num",0))

        // Ignore repeated taps within 500 ms so the share dialog opens once
        RxView.clicks(findViewById<View>(R.id.tv_bookshelf_signin_success_share)!!)
                .throttleFirst(500, TimeUnit.MILLISECONDS).subscribe {
            // Extras are read at tap time, and a key absent from the intent yields null here.
            ShareHelper.getInstance().shareViaActivity(this,intent.getStringExtra("share_title"),intent.getStringExtra("share_content"),intent.getStringExtra("share_url"),intent.getStringExtra("share_pic"))
        }
    }

    companion object {
        /**
         * The keys written here must match those read in onCreate; otherwise the screen shows +0
         * and shares without its details.
         */
        public fun makeIntent(context:Context, num:Int, share_pic:String, share_title:String, share_content:String, share_url:String): Intent {
            val intent = Intent(context,SignInSuccessActivity::class.java)
            intent.putExtra("dou_num",num)
            intent.putExtra("share_pic",share_pic)
            intent.putExtra("share_title",share_title)
            intent.putExtra("share_content",share_content)
            intent.putExtra("share_url",share_url)
            return intent
        }

    }

}
