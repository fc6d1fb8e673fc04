/*
 * Builds and fills the paywall panel that the comic reader shows for a chapter that must be paid
 * for. The constructor inflates the layout, caches its child views, wires two buttons, checks the
 * checkbox and applies the reader's colours. After that, setData can be called for each chapter to
 * rewrite the chapter name, the balance and the price area. The continue button posts the checkbox
 * state on the default EventBus. The privileges button opens WebshellActivity with the user-level
 * URL, but only for a logged-in account.
 */
package com.prirenix.app000005.comic.holder

import android.content.Context
import android.content.Intent
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.TextView
import com.prirenix.app000005.R
import com.prirenix.app000005.WebshellActivity
import com.prirenix.app000005.account.AccountManager
import com.prirenix.app000005.comic.ComicChapter
import com.prirenix.app000005.comic.model.ToggleState
import com.prirenix.app000005.common.AppConfig
import com.prirenix.app000005.common.OnNoRepeatClickListener
import com.prirenix.app000005.reader.ColorSetting
import java.util.Locale

/**
 * The context is also kept by the click listener, which later uses it to start WebshellActivity.
 */
class ComicNeedPayViewHolder(context: Context, root: ViewGroup, colorSetting: ColorSetting)  {
    lateinit var viewGroup: View //最底层的view
    lateinit var separator1View: View
    lateinit var separatorTextView: TextView
    lateinit var separator2View: View
    lateinit var balanceTextView: TextView
    lateinit var actualPriceTextView: TextView
    lateinit var offerDiscountTextView: TextView
    lateinit var balanceLabelTextView: TextView
    lateinit var actualLabelTextView: TextView
    lateinit var tv_chapter_name: TextView
    lateinit var needPayCheckBox: CheckBox
    init {
        // attachToRoot is false, so root only supplies layout params; the caller must add
        // viewGroup to a parent itself.
        viewGroup = LayoutInflater.from(context).inflate(R.layout.comic_reader_view_need_pay_charge, root, false)
        separator1View = viewGroup!!.findViewById(R.id.need_charge_logged_in_separator1_view)!!
        separatorTextView = viewGroup!!.findViewById(R.id.need_charge_logged_in_separator_text_view)!!
        separator2View = viewGroup!!.findViewById(R.id.need_charge_logged_in_separator2_view)!!
        balanceTextView = viewGroup!!.findViewById(R.id.need_charge_balance_text_view)!!
        actualPriceTextView = viewGroup!!.findViewById(R.id.need_charge_actual_price_text_view)!!
        offerDiscountTextView = viewGroup!!.findViewById(R.id.need_charge_offer_discount_text_view)!!
        balanceLabelTextView = viewGroup!!.findViewById(R.id.eed_charge_balance_label_text_view)!!
        actualLabelTextView = viewGroup!!.findViewById(R.id.need_charge_offer_discount_label_text_view)!!
        tv_chapter_name = viewGroup!!.findViewById(R.id.tv_chapter_name)!!
        needPayCheckBox = viewGroup!!.findViewById(R.id.need_pay_checkbox)!!
        // The listeners read needPayCheckBox when a click happens, not at registration, so they
        // always post the box's current state.
        regClickListener(context)

        needPayCheckBox.isChecked = true
        setReadColor(colorSetting)
    }
    /**
     * Separators share coverTextColor3, labels and the checkbox use buttonTextColor, and both
     * amounts use titleLargeTextColor; offerDiscountTextView keeps its layout colour.
     */
    private fun setReadColor(color_setting: ColorSetting) {
        separator1View.setBackgroundColor(color_setting.coverTextColor3)
        separatorTextView.setTextColor(color_setting.titleSmallTextColor)
        separator2View.setBackgroundColor(color_setting.coverTextColor3)
        balanceLabelTextView.setTextColor(color_setting.buttonTextColor)
        actualLabelTextView.setTextColor(color_setting.buttonTextColor)
        needPayCheckBox.setTextColor(color_setting.buttonTextColor)
        balanceTextView.setTextColor(color_setting.titleLargeTextColor)
        actualPriceTextView.setTextColor(color_setting.titleLargeTextColor)

    }

    private fun regClickListener(context: Context) {
        // When the user is not logged in, the click does nothing. Otherwise uid and session are
        // placed into the URL's query string.
        viewGroup.findViewById<View>(R.id.need_charge_privileges_button)!!.setOnClickListener(object : OnNoRepeatClickListener() {
            override fun onNoRepeatClick(v: View?) {
                val accountManager = AccountManager.getInstance()
                if (accountManager.isLoggedIn) {
                    val intent = Intent()
                    intent.setClass(context, WebshellActivity::class.java)
                    intent.putExtra("url", String.format("%s?uid=%s&token=%s", AppConfig.getUserLevelUrl(), AccountManager.getInstance().uid, AccountManager.getInstance().session))
                    context.startActivity(intent)
                }

            }
        })
        // Posts a ToggleState holding the checkbox value; any subscriber on the default EventBus
        // decides what continuing means.
        viewGroup.findViewById<View>(R.id.need_pay_continue_read)!!.setOnClickListener(object : OnNoRepeatClickListener() {
            override fun onNoRepeatClick(v: View?) {
                de.greenrobot.event.EventBus.getDefault().post(ToggleState(needPayCheckBox.isChecked))
            }
        })
    }
    fun setData(chapter: ComicChapter?) {
        // A null chapter leaves every view showing whatever was last set.
        if (chapter == null) {
            return
        }
        // Re-checks the box for each chapter, so an unchecked state never carries over to the next
        // chapter.
        needPayCheckBox.isChecked = true
        tv_chapter_name.text = chapter?.title
        balanceTextView!!.text = String.format(Locale.getDefault(), "账户余额：%d书豆 %d书券",
                chapter.egold, chapter.coupon)
        // Only limitFree == 1 takes the free branch; any other value falls through to the priced
        // branches.
        if (chapter.limitFree == 1) { //限时免费逻辑
            (viewGroup.findViewById<View>(R.id.need_pay_continue_read) as Button).text = "今日免费阅读"
            offerDiscountTextView!!.visibility = View.GONE
            actualLabelTextView!!.visibility = View.VISIBLE
            actualPriceTextView!!.text = Html.fromHtml("折扣价格：<html><font color='#ef3a3a'>免费</font></html>")
            // leftSeconds must be non-null or this throws. Example: 90061 gives day = 1, leaving
            // 3661; hour = 1; then minutes = (3661 - 3600) / 60 = 1.
            var s = chapter.leftSeconds!!
            val day = s / (3600 * 24)
            s -= day * 3600 * 24
            val hour = s / 3600
            s = (s - hour * 3600) / 60
            // Each unit below 10 gets a leading "0", so the example shows 01, 01 and 01. Values of
            // 100 or more are printed in full.
            actualLabelTextView!!.text = "剩余" + (if (day >= 10) day.toString() else "0" + day) + "天 " + (if (hour >= 10) hour.toString() else "0" + hour) + "小时" + (if (s >= 10) s.toString() else "0" + s) + "分"
        } else {
            (viewGroup.findViewById<View>(R.id.need_pay_continue_read) as Button).text = "继续阅读"
            when {
                // hasDiscount 0 shows paragraphCost with the VIP label and hides the discount
                // badge. Any other value uses the discount layout.
                chapter.hasDiscount == 0 -> { //普通逻辑
                    actualPriceTextView!!.text = String.format(Locale.getDefault(), "折扣价格：%d书豆", chapter.paragraphCost)
                    actualLabelTextView!!.text = String.format(Locale.getDefault(), "VIP%d不能享受订阅折扣", chapter.vipLevel)
                    offerDiscountTextView!!.visibility = View.GONE
                    actualLabelTextView!!.visibility = View.VISIBLE
                }
                else -> { //订阅逻辑
                    // The discounted branch shows paragraphEgold instead of paragraphCost.
                    actualPriceTextView!!.text = String.format(Locale.getDefault(), "折扣价格：%d书豆", chapter.paragraphEgold)
                    // Formats discount with one decimal, so 8.5 becomes "8.5折".
                    offerDiscountTextView!!.text = String.format(Locale.getDefault(), "%.1f折", chapter.discount)
                    offerDiscountTextView!!.visibility = View.VISIBLE
                    actualLabelTextView!!.visibility = View.GONE
                }
            }
        }
    }
}
