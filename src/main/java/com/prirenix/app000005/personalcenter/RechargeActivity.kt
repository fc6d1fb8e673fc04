/*
 * Shows a recharge screen: a header with the account's nickname, balance, VIP level and month or
 * year badge read from AccountManager, and a flexbox of price cards fetched from the server.
 * Tapping a card marks it selected and opens SelectModeOfPaymentActivity with the price id and a
 * summary line. The activity is registered with EventBus from the end of onCreate until onDestroy.
 * In that window, payment results close the screen or show a toast, and account events redraw the
 * header through updateUserInfo.
 */
package com.prirenix.app000005.personalcenter

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.google.android.flexbox.FlexboxLayout
import com.jakewharton.rxbinding.view.RxView
import com.prirenix.app000005.R
import com.prirenix.app000005.account.AccountManager
import com.prirenix.app000005.account.bean.AccountObtainEvent
import com.prirenix.app000005.common.pay.PayResultEvent
import com.prirenix.app000005.common.uibase.BaseActivity
import com.prirenix.app000005.common.utils.ActivityUtils
import com.prirenix.app000005.common.utils.ToastUtils
import com.prirenix.app000005.common.utils.bindView
import com.prirenix.app000005.personalcenter.bean.PayInfoObject
import de.greenrobot.event.EventBus
import platform.http.responsehandler.JsonResponseHandler
import java.util.concurrent.TimeUnit
import android.text.Html

class RechargeActivity : BaseActivity() {

    val mineBanlanceText by bindView<TextView>(R.id.tv_mine_account_banlance)
    val mineRechargeAccountText by bindView<TextView>(R.id.tv_mine_account_recharge_account)
    val rechargeFlexbox by bindView<FlexboxLayout>(R.id.fbl_recharge_prices)

    /**
     * Price items from the latest successful response, cleared before refilling so a repeated
     * response does not duplicate entries.
     */
    val dataList = ArrayList<PayInfoObject.PriceItem>()

    val tvVip by bindView<TextView>(R.id.iv_mine_vip)
    val ivPayStatus by bindView<ImageView>(R.id.iv_mine_pay)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_recharge)
        findViewById<TextView>(R.id.common_title_bar_title_text_view)?.text = "充值中心"
        findViewById<View>(R.id.common_title_bar_left_button)!!.setOnClickListener {
            finish()
        }
        findViewById<View>(R.id.tv_mine_account_go_pay)!!.visibility = View.GONE

        // The header is filled from cached account data before the price request starts, so it
        // shows while the cards are still loading.
        updateUserInfo()
        // The request is asynchronous and only success is overridden here; cards are added only
        // once a response arrives.
        PersonalAgent.getPayListInfo(object : JsonResponseHandler<PayInfoObject>() {
            override fun success(data: PayInfoObject) {
                dataList.clear()
                dataList += data.price_list
                dataList.forEach {
                    val itemView = LayoutInflater.from(this@RechargeActivity).inflate(R.layout.recharge_grid_item_view, null, false)
                    val view = itemView.findViewById<View>(R.id.tv_recharge_grid_item_price) as TextView
                    // Money is read as hundredths of a yuan: 600 becomes 6.0 and displays as
                    // "6.0元".
                    view.text = "${it.money.toDouble() / 100}元"
                    val view1 = itemView.findViewById<View>(R.id.tv_recharge_grid_item_explain) as TextView
                    // The explain text is parsed as HTML, so markup in it renders as styling.
                    view1.text = Html.fromHtml(it.text)
                    rechargeFlexbox.addView(itemView)

                    // The price item is copied here because inside the click lambda below, it
                    // refers to the click event, not the price.
                    val item = it
                    // Only the first click in each 500 ms window passes, so a double tap opens a
                    // single payment screen.
                    RxView.clicks(itemView).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe {
                        // Clear the previous selection before marking the tapped price
                        for (i in 0..rechargeFlexbox.childCount) {
                            rechargeFlexbox.getChildAt(i)?.isSelected = false
                        }
                        itemView.isSelected = true
                        // For money 600 and text "月卡" this builds "￥6.0 月卡"; a null text throws
                        // here.
                        val explain = "￥${item.money.toDouble() / 100} ${item.text!!}"
                        ActivityUtils.startActivity(this@RechargeActivity, SelectModeOfPaymentActivity.makeIntent(this@RechargeActivity, item.id, explain))
                    }
                }
            }

        })

        // Events posted before this registration are not delivered to this screen.
        EventBus.getDefault().register(this)
    }

    fun updateUserInfo() {
        mineRechargeAccountText.text = AccountManager.getInstance().userData.nickname
        mineBanlanceText.text = AccountManager.getInstance().userData.egold.toString()
        if (AccountManager.getInstance().userData.vipLevel > 0) {
            // A vipLevel of 3 shows "VIP3".
            tvVip.text = "VIP" + AccountManager.getInstance().userData.vipLevel
            findViewById<View>(R.id.rl_mine_vip)!!.visibility = View.VISIBLE
        } else {
            findViewById<View>(R.id.rl_mine_vip)!!.visibility = View.GONE
        }
        // The month badge is checked first, so a user flagged as both month and year sees only the
        // month icon.
        if (AccountManager.getInstance().userData.isMonthUser > 0) {
            ivPayStatus.visibility = View.VISIBLE
            ivPayStatus.setImageResource(R.drawable.icon_mine_pay_month)
        } else if (AccountManager.getInstance().userData.isYearUser > 0) {
            ivPayStatus.visibility = View.VISIBLE
            ivPayStatus.setImageResource(R.drawable.icon_mine_pay_year)
        } else {
            ivPayStatus.visibility = View.GONE
        }
    }


    override fun onDestroy() {
        super.onDestroy()

        EventBus.getDefault().unregister(this)
    }


    /**
     * Only SUCCESS refreshes the account and closes the screen; any other result says the order
     * is unpaid and leaves the screen open for another attempt.
     */
    fun onEventMainThread(event: PayResultEvent) {
        if (event.payResult == PayResultEvent.PayResult.SUCCESS) {
            AccountManager.getInstance().refreshUserInfo()
            finish()
        } else {
            ToastUtils.show("订单未支付")
        }
    }


    /**
     * Re-reads AccountManager so the header matches the newly obtained account data.
     */
    fun onEventMainThread(event: AccountObtainEvent) {
        updateUserInfo()
    }
}
