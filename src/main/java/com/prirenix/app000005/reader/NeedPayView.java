/*
 * Inflates and fills the panel shown when a chapter must be paid for before it can be read. The
 * constructor inflates the layout without attaching it, so the caller adds rootView to a
 * container, and it caches the views that bind writes to. bind first writes the balance and then
 * either a limited-free countdown or the single-chapter price and discount. For books sold only
 * whole, it then overwrites the price and button with the whole-book offer and hides the
 * per-chapter controls.
 */
package com.prirenix.app000005.reader;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.prirenix.app000005.R;
import com.prirenix.app000005.common.OnNoRepeatClickListener;
import com.prirenix.app000005.common.uibase.BaseActivity;
import com.prirenix.app000005.common.utils.BookCache;
import com.prirenix.app000005.common.utils.DialogUtils;
import com.prirenix.app000005.common.utils.StandardDialog;
import com.prirenix.app000005.model.ChapterInfo;
import com.prirenix.app000005.model.NovelInfo;

import java.util.HashMap;
import java.util.Locale;

public class NeedPayView {
    Context context;

    View rootView;
    View separatorView1;
    TextView separatorText;
    View separatorView2;
    TextView balanceText;
    TextView actualPriceText;
    TextView offerDiscountText;
    TextView balanceLabelText;
    TextView offerDiscountLabelText;
    CheckBox payCheckBox;
    TextView downloadText;
    Button continueReadButton;

    TextView unusedTextView;
    TextView unusedTextView2;
    TextView unusedTextView3;
    TextView unusedTextView4;
    TextView unusedTextView5;
    TextView unusedTextView6;
    TextView unusedTextView7;

    public NeedPayView(Context context, ViewGroup container) {
        this.context = context;

        rootView = LayoutInflater.from(context).inflate(R.layout.reader_view_need_pay_charge, container, false);
        separatorView1 = rootView.findViewById(R.id.need_charge_logged_in_separator1_view);
        separatorText = (TextView) rootView.findViewById(R.id.need_charge_logged_in_separator_text_view);
        separatorView2 = rootView.findViewById(R.id.need_charge_logged_in_separator2_view);
        balanceText = (TextView) rootView.findViewById(R.id.need_charge_balance_text_view);
        actualPriceText = (TextView) rootView.findViewById(R.id.need_charge_actual_price_text_view);
        offerDiscountText = (TextView) rootView.findViewById(R.id.need_charge_offer_discount_text_view);
        balanceLabelText = (TextView) rootView.findViewById(R.id.eed_charge_balance_label_text_view);
        offerDiscountLabelText = (TextView) rootView.findViewById(R.id.need_charge_offer_discount_label_text_view);
        payCheckBox = rootView.findViewById(R.id.need_pay_checkbox);
        downloadText = rootView.findViewById(R.id.tv_download);
        continueReadButton = (Button) rootView.findViewById(R.id.need_pay_continue_read);
    }

    public void bind(final NovelInfo novelInfo, ChapterInfo chapterInfo) {
        balanceText.setText(String.format(Locale.getDefault(), "账户余额：%d书豆 %d书券", chapterInfo.egold, chapterInfo.coupon));
        // Limited-free chapters show a free price in red, and the label shows the time left
        // instead of a discount.
        if (1 == chapterInfo.limitFree) {
            continueReadButton.setText("今日免费阅读");
            offerDiscountText.setVisibility(View.GONE);
            offerDiscountLabelText.setVisibility(View.VISIBLE);

            actualPriceText.setText(Html.fromHtml("折扣价格：<html><font color='#ef3a3a'>免费</font></html>"));

            // leftSeconds is split into whole days, hours and minutes, and the leftover seconds
            // are dropped. For example, 90061 gives day 1, hour (90061-86400)/3600 = 1 and minute
            // (90061-86400-3600)/60 = 1. Values below 10 get a leading zero, so each field shows
            // as 01.
            long totalSecond = chapterInfo.leftSeconds;
            long day = totalSecond / (24 * 60 * 60);
            long hour = (totalSecond - day * 24 * 60 * 60) / (60 * 60);
            long minute = (totalSecond - day * 24 * 60 * 60 - hour * 60 * 60) / 60;
            offerDiscountLabelText.setText("剩余" + (day >= 10 ? day : ("0" + day)) + "天" + " " + (hour >= 10 ? hour : ("0" + hour)) + "小时" + (minute >= 10 ? minute : ("0" + minute)) + "分");
        } else {
            continueReadButton.setText("继续阅读");
            // With no discount, the price is paragraphCost and the label shows the VIP level.
            // Otherwise the price is paragraphEgold and the discount is printed with one decimal,
            // so 8.5 shows as 8.5 followed by the unit.
            if (0 == chapterInfo.hasDiscount) {
                actualPriceText.setText(String.format(Locale.getDefault(), "折扣价格：%d书豆", chapterInfo.paragraphCost));
                offerDiscountLabelText.setText(String.format(Locale.getDefault(), "VIP%d不能享受订阅折扣", chapterInfo.vipLevel));
                offerDiscountText.setVisibility(View.GONE);
                offerDiscountLabelText.setVisibility(View.VISIBLE);
            } else {
                actualPriceText.setText(String.format(Locale.getDefault(), "折扣价格：%d书豆", chapterInfo.paragraphEgold));
                offerDiscountText.setText(String.format(Locale.getDefault(), "%.1f折", chapterInfo.discount));
                offerDiscountText.setVisibility(View.VISIBLE);
                offerDiscountLabelText.setVisibility(View.GONE);
            }
        }

        // Whole-book sale overrides the button text and price text set above. This is the only
        // branch that installs a click listener.
        if (chapterInfo.isEntirePurchase == 1) {
            separatorText.setText("全本购买");
            continueReadButton.setText("全本购买");
            continueReadButton.setOnClickListener(new OnNoRepeatClickListener() {
                @Override
                public void onNoRepeatClick(View v) {
                    StandardDialog dialog = DialogUtils.createStandardDialog(context);
                    dialog.setMessage(String.format("即将全本购买《%s》", novelInfo.novelName));
                    dialog.setNegativeButton("取消", null);
                    dialog.setPositiveButton("<font color='#ef3a3a'>确认</font>", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            HashMap<String, String> params = new HashMap<>();
                            params.put("novel_id", novelInfo.novelId);
                            // The context passed to the constructor must be a BaseActivity, or
                            // this cast throws when the user confirms.
                            BookCache.buyBook((BaseActivity) context, params);
                        }
                    });
                    dialog.show();
                }
            });
            String discountedPriceFullName = chapterInfo.wholeBookDiscountPrice + "书豆";
            String priceFullName = chapterInfo.wholeBookPrice + "书豆";
            // Offset 5 is the length of the five-character price prefix. For example, a discount
            // of 80 and a price of 100 give the text prefix + "80书豆 100书豆". Red covers 5 to 9 and
            // the strike covers 10 to 15. lastIndexOf puts the strike on the second copy even when
            // both prices are equal.
            if (chapterInfo.wholeBookDiscountPrice > 0) { // 有折扣价格
                String temp = "全本价格：" + discountedPriceFullName + " " + priceFullName;
                SpannableString spannableString = new SpannableString(temp);
                spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#ef3a3a")), 5, 5 + discountedPriceFullName.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new StrikethroughSpan(), temp.lastIndexOf(priceFullName), temp.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                actualPriceText.setText(spannableString);
            } else {
                actualPriceText.setText(String.format(Locale.getDefault(), "全本价格：%d书豆", chapterInfo.wholeBookPrice));
            }

            // A whole-book purchase has no per-chapter balance label, discount, auto-pay checkbox
            // or download link, so all of them are hidden.
            balanceLabelText.setVisibility(View.GONE);
            offerDiscountText.setVisibility(View.GONE);
            offerDiscountLabelText.setVisibility(View.GONE);
            payCheckBox.setVisibility(View.GONE);
            downloadText.setVisibility(View.GONE);
        }
    }
}
