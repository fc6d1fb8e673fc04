/*
 * Builds the reader panel shown when a comic chapter is paid and the balance is not enough. It
 * inflates a layout, caches its views and colors them from a ColorSetting, then setData fills them
 * from a ComicChapter. Construction also wires two buttons. The privileges button opens
 * WebshellActivity with a URL carrying the account's uid and session. The charge button hands off
 * to AccountManager. setData can be called again for another chapter because it rewrites every
 * text it sets.
 */
package com.prirenix.app000005.comic.holder

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.prirenix.app000005.R
import com.prirenix.app000005.WebshellActivity
import com.prirenix.app000005.account.AccountManager
import com.prirenix.app000005.comic.ComicChapter
import com.prirenix.app000005.common.AppConfig
import com.prirenix.app000005.common.OnNoRepeatClickListener
import com.prirenix.app000005.reader.ColorSetting
import java.util.Locale

class ComicNotEnoughMoneyViewHolder(context: Context, root: ViewGroup, colorSetting: ColorSetting) {
    /**
     * Inflated with attachToRoot false, so the caller must add viewGroup to a parent itself.
     */
    var viewGroup: View = LayoutInflater.from(context).inflate(R.layout.comic_reader_view_need_charge_logged_in, root, false)

    /**
     * The non-null assertions and TextView casts make construction throw if the layout lacks any
     * of these ids.
     */
    var separator1View: View = viewGroup.findViewById(R.id.need_charge_logged_in_separator1_view)!!
    var separatorTextView: TextView = viewGroup.findViewById<View>(R.id.need_charge_logged_in_separator_text_view) as TextView
    var separator2View: View = viewGroup.findViewById(R.id.need_charge_logged_in_separator2_view)!!

    var accountTextView: TextView = viewGroup.findViewById<View>(R.id.need_charge_account_text_view) as TextView
    var vipTextView: TextView = viewGroup.findViewById<View>(R.id.need_charge_vip_text_view) as TextView
    var balanceTextView: TextView = viewGroup.findViewById<View>(R.id.need_charge_balance_text_view) as TextView

    var originalPriceTextView: TextView = viewGroup.findViewById<View>(R.id.need_charge_original_price_text_view) as TextView
    var actualPriceTextView: TextView = viewGroup.findViewById<View>(R.id.need_charge_actual_price_text_view) as TextView
    var offerDiscountTextView: TextView = viewGroup.findViewById<View>(R.id.need_charge_offer_discount_text_view) as TextView
    var publisherTextView: TextView = viewGroup.findViewById<View>(R.id.need_charge_logged_in_publisher_text_view) as TextView
    var actualLabelTextView: TextView = viewGroup.findViewById<View>(R.id.need_charge_offer_discount_label_text_view) as TextView

    internal var tv_chapter_name: TextView = viewGroup.findViewById<View>(R.id.tv_chapter_name) as TextView

    init {
        // Opens the privileges page with the logged-in user's credentials
        viewGroup.findViewById<View>(R.id.need_charge_privileges_button)!!.setOnClickListener(object : OnNoRepeatClickListener() {
            override fun onNoRepeatClick(v: View?) {
                val accountManager = AccountManager.getInstance()

                // When no user is logged in, the click does nothing.
                if (accountManager.isLoggedIn) {
                    val intent = Intent()
                    intent.setClass(context, WebshellActivity::class.java)

                    // Appends uid and session as query parameters, for example
                    // base?uid=42&token=abc for uid 42 and session abc.
                    val url = String.format("%s?uid=%s&token=%s",
                            AppConfig.getUserLevelUrl(),
                            AccountManager.getInstance().uid,
                            AccountManager.getInstance().session)

                    intent.putExtra("url", url)
                    context.startActivity(intent)
                }
            }
        })
        viewGroup.findViewById<View>(R.id.need_charge_charge_button)!!.setOnClickListener(object : OnNoRepeatClickListener() {
            override fun onNoRepeatClick(v: View?) {
                AccountManager.getInstance().startWebshell(context)
            }
        })

        // Colors are applied once, here, so a new ColorSetting needs a new holder. vipTextView and
        // offerDiscountTextView are not recolored and keep their layout colors.
        separator1View.setBackgroundColor(colorSetting.coverTextColor3)
        separatorTextView.setTextColor(colorSetting.titleSmallTextColor)
        separator2View.setBackgroundColor(colorSetting.coverTextColor3)
        accountTextView.setTextColor(colorSetting.titleLargeTextColor)
        balanceTextView.setTextColor(colorSetting.titleLargeTextColor)
        originalPriceTextView.setTextColor(colorSetting.titleLargeTextColor)
        actualPriceTextView.setTextColor(colorSetting.titleLargeTextColor)
        actualLabelTextView.setTextColor(colorSetting.buttonTextColor)

        publisherTextView.setTextColor(colorSetting.coverTextColor2)
        // This is only the initial text; setData replaces it with payDescr or its own fallback
        // whenever a chapter is given.
        publisherTextView.text = "请支持青页作者原创作品"
    }

    /**
     * A null chapter leaves every view as it was, including text from an earlier chapter.
     */
    fun setData(chapter: ComicChapter?) {
        if (chapter != null) {
            tv_chapter_name.text = chapter.title

            // A null nickname shows the label with nothing after it.
            val nickname = chapter.nickname ?: ""
            accountTextView.text = String.format("我的账号：%s", nickname)

            // Level 0 hides the badge; level 3 shows "VIP3".
            if (chapter.vipLevel == 0) {
                vipTextView.visibility = View.GONE
            } else {
                vipTextView.text = String.format(Locale.getDefault(), "VIP%d", chapter.vipLevel)
                vipTextView.visibility = View.VISIBLE
            }

            balanceTextView.text = String.format(Locale.getDefault(), "账户余额：%d书豆 %d书券", chapter.egold, chapter.coupon)

            originalPriceTextView.text = String.format(Locale.getDefault(), "本章原价：%d书豆", chapter.paragraphCost)
            // Both branches show paragraphEgold as the price. With hasDiscount 0 the label naming
            // the VIP level replaces the discount figure. Otherwise the label is hidden and the
            // figure is shown, for example discount 8.5 shows "8.5折".
            if (chapter.hasDiscount == 0) {
                actualPriceTextView.text = String.format(Locale.getDefault(), "折扣价格：%d书豆", chapter.paragraphEgold)
                actualLabelTextView.text = String.format(Locale.getDefault(), "VIP%d不能享受订阅折扣", chapter.vipLevel)
                actualLabelTextView.visibility = View.VISIBLE
                offerDiscountTextView.visibility = View.GONE
            } else {
                actualPriceTextView.text = String.format(Locale.getDefault(), "折扣价格：%d书豆", chapter.paragraphEgold)
                offerDiscountTextView.text = String.format(Locale.getDefault(), "%.1f折", chapter.discount)
                offerDiscountTextView.visibility = View.VISIBLE
                actualLabelTextView.visibility = View.GONE
            }

            // TextUtils.isEmpty treats both null and "" as empty, so either case shows the default
            // tip.
            publisherTextView.text = if (TextUtils.isEmpty(chapter.payDescr)) "温馨提示：包年/月用户需支付书豆书券阅读" else chapter.payDescr
        }
    }
}
