/*
 * Fills the pay-wall view shown when a chapter needs payment and the reader is not logged in. It
 * has a single price line and a publisher line, both derived from a ChapterInfo that may be null.
 */
package com.prirenix.app000005.reader;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prirenix.app000005.R;
import com.prirenix.app000005.model.ChapterInfo;

import java.util.Locale;

/**
 * 未登录，付费阅读
 */
class NeedChargeNotLoggedInHolder {

    View rootView;
    View separator1View;
    TextView separatorTextView;
    View separator2View;
    TextView priceTextView;
    TextView publisherTextView;

    public NeedChargeNotLoggedInHolder(Context context, ViewGroup parent) {
        int resource = R.layout.reader_view_need_charge_not_logged_in;
        this.rootView = LayoutInflater.from(context).inflate(resource, parent, false);
        this.separator1View = rootView.findViewById(R.id.need_charge_not_logged_in_separator1_view);
        this.separatorTextView = (TextView) rootView.findViewById(R.id.need_charge_not_logged_in_separator_text_view);
        this.separator2View = rootView.findViewById(R.id.need_charge_not_logged_in_separator2_view);
        this.priceTextView = (TextView) rootView.findViewById(R.id.need_charge_not_logged_in_price_text_view);
        this.publisherTextView = (TextView) rootView.findViewById(R.id.need_charge_not_logged_in_publisher_text_view);
    }

    /**
     * With null info the else branch runs and %s formats an empty string, so the price line shows
     * just its label; %s also turns the int prices into text. The publisher line falls back to a
     * fixed default when info is null or payDescr is empty.
     */
    public void bind(ChapterInfo info) {
        // 若不是全本，按照章节规则展示
        if (info != null && info.isEntirePurchase == 1) {
            priceTextView.setText(String.format(Locale.getDefault(), "全本价格：%s书豆", info != null ? info.wholeBookPrice : ""));
        } else {
            priceTextView.setText(String.format(Locale.getDefault(), "本章价格：%s", info != null ? info.paragraphCost : ""));
        }
        publisherTextView.setText(info != null && !TextUtils.isEmpty(info.payDescr) ? info.payDescr : "请支持云页作者原创作品");
    }

}
