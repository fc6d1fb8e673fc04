/*
 * Shows a full-screen choice between Alipay and WeChat for one top-up, whose description and id
 * come from the Intent built by makeIntent. Each pay button is throttled and checks that the
 * matching client app is installed. If it is, it asks PayUtil for order info for that id;
 * otherwise it shows a toast. The activity is registered on the default EventBus from onCreate
 * until onDestroy, and any PayResultEvent posted in that time closes it. Tapping R.id.view or the
 * close button also finishes it.
 */
package com.prirenix.app000005.personalcenter

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.jakewharton.rxbinding.view.RxView
import com.prirenix.app000005.R
import com.prirenix.app000005.common.pay.PayResultEvent
import com.prirenix.app000005.common.pay.PayUtil
import com.prirenix.app000005.common.share.ShareHelper
import com.prirenix.app000005.common.uibase.BaseActivity
import com.prirenix.app000005.common.utils.bindView
import com.prirenix.app000005.common.utils.LToast

import de.greenrobot.event.EventBus

import java.util.concurrent.TimeUnit

import rx.functions.Action1

class SelectModeOfPaymentActivity: BaseActivity() {
    companion object {
        /**
         * These extra keys must match the ones read back in onCreate.
         */
        fun makeIntent(context: Context,id:Long,explain:String): Intent {
            val intent = Intent(context, SelectModeOfPaymentActivity::class.java)
            intent.putExtra("payment_info",explain)
            intent.putExtra("payment_id",id)
            return intent
        }
    }

    val paymentExplainText:TextView by bindView(this,R.id.tv_payment_pay_explain)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_select_payment)
        // Making the window match the parent in both directions lets R.id.view receive taps that
        // close the screen.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        findViewById<View>(R.id.view)!!.setOnClickListener(object :View.OnClickListener{
            override fun onClick(view:View) {
                finish()
            }
        })
        // The description is parsed as HTML after a fixed label, so any markup in it is rendered.
        paymentExplainText.setText(Html.fromHtml("充值金额："+getIntent().getStringExtra("payment_info")))
        // If the extra is missing, the id falls back to 0.
        val id = getIntent().getLongExtra("payment_id",0)
        // throttleFirst passes the first click and drops any others in the next 500 ms, so a
        // double tap requests only one order.
        RxView.clicks(findViewById<View>(R.id.iv_payment_alipay)!!).throttleFirst(500, TimeUnit.MILLISECONDS).
                subscribe(object :Action1<Void>{
                    override fun call(aVoid:Void?) {
                        if (ShareHelper.isAlipayInstalled(this@SelectModeOfPaymentActivity)) {
                            PayUtil.getInstance().getAlipayOrderInfo(this@SelectModeOfPaymentActivity, id)
                        } else {
                            LToast.showToast("请安装支付宝客户端再使用支付宝支付。")
                        }
                    }
                })
        RxView.clicks(findViewById<View>(R.id.iv_payment_wechat)!!).throttleFirst(500, TimeUnit.MILLISECONDS).
                subscribe(object :Action1<Void>{
                    override fun call(aVoid:Void?) {
                        // The WeChat order is requested only when the WeChat client is present.
                        if (ShareHelper.isWeixinInstalled(this@SelectModeOfPaymentActivity)) {
                            PayUtil.getInstance().getWechatOrderInfo(this@SelectModeOfPaymentActivity, id)
                        } else {
                            LToast.showToast("请安装微信后再使用微信支付。")
                        }
                    }
                })
        findViewById<View>(R.id.iv_close)!!.setOnClickListener(object :View.OnClickListener{
            override fun onClick(view:View) {
                finish()
            }
        })
        // Registration happens last, after all listeners are set up.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregistering pairs with the register call in onCreate, so the bus stops holding this
        // activity once it is destroyed.
        EventBus.getDefault().unregister(this)
    }

    /**
     * greenrobot EventBus delivers a PayResultEvent to this method on the main thread. The screen
     * closes for any such event, whatever the result it carries.
     */
    public fun onEventMainThread(event: PayResultEvent){
        finish()
    }
}
