/*
 * Builds and fills the pay-wall view shown to a logged-in reader when a chapter must be paid for.
 * The constructor inflates one layout and caches its child views. bind then sets text, visibility,
 * images and click routing from a ChapterInfo and an optional SearchResult, and release cancels
 * pending image loads. Later blocks in bind override visibility chosen by earlier ones: the
 * whole-book block hides the account and discount areas, and the chapter-ad block hides nearly
 * everything else. The order of those blocks therefore decides what finally appears on screen.
 */
package com.prirenix.app000005.reader;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirenix.app000005.R;
import com.prirenix.app000005.common.OnNoRepeatClickListener;
import com.prirenix.app000005.common.push.PushRouter;
import com.prirenix.app000005.common.utils.ImageLoader;
import com.prirenix.app000005.common.utils.StringUtils;
import com.prirenix.app000005.common.widget.FourBookItemView;
import com.prirenix.app000005.model.ChapterInfo;
import com.prirenix.app000005.model.RecommendBlock;
import com.prirenix.app000005.search.SearchResult;

import java.util.Locale;

/**
 * 登录后，付费阅读
 */
class NeedChargeLoggedInHolder {

    View rootView;
    View separator1View;
    TextView separatorTextView;
    View separator2View;
    ViewGroup accountGroup;
    TextView accountTextView;
    TextView vipTextView;
    TextView balanceTextView;
    TextView originalPriceTextView;
    TextView actualPriceTextView;
    TextView offerDiscountLabelTextView;
    View discountLayoutView;
    TextView offerDiscountTextView;
    TextView publisherTextView;
    ImageView bannerImageView;
    FourBookItemView bookItemView;

    ImageView adImageView;

    RelativeLayout freeLayout;
    TextView freeHeadTextView;
    TextView freeTitleTextView;
    TextView freeContentTextView;
    ImageView freePagerImageView;
    // 免费观看视频按钮
    TextView freeVideoButton;

    View privilegesButton;

    /**
     * Kept for the click listeners created in bind, which route through it when a banner or
     * free-read item is tapped.
     */
    Context context;

    /**
     * Inflates with attachToRoot false, so parent only supplies layout params and rootView is not
     * added to it here. Each lookup casts to the view type the layout is expected to hold, and a
     * mismatch fails with ClassCastException at construction.
     */
    public NeedChargeLoggedInHolder(Context context, ViewGroup parent) {
        this.context = context;
        int resource = R.layout.reader_view_need_charge_logged_in;
        this.rootView = LayoutInflater.from(context).inflate(resource, parent, false);
        this.separator1View = rootView.findViewById(R.id.need_charge_logged_in_separator1_view);
        this.separatorTextView = (TextView) rootView.findViewById(R.id.need_charge_logged_in_separator_text_view);
        this.separator2View = rootView.findViewById(R.id.need_charge_logged_in_separator2_view);
        this.discountLayoutView = rootView.findViewById(R.id.ll_discount);
        this.accountGroup = (ViewGroup) rootView.findViewById(R.id.need_charge_account_group);
        this.accountTextView = (TextView) rootView.findViewById(R.id.need_charge_account_text_view);
        this.vipTextView = (TextView) rootView.findViewById(R.id.need_charge_vip_text_view);
        this.balanceTextView = (TextView) rootView.findViewById(R.id.need_charge_balance_text_view);
        this.originalPriceTextView = (TextView) rootView.findViewById(R.id.need_charge_original_price_text_view);
        this.actualPriceTextView = (TextView) rootView.findViewById(R.id.need_charge_actual_price_text_view);
        this.offerDiscountTextView = (TextView) rootView.findViewById(R.id.need_charge_offer_discount_text_view);
        this.publisherTextView = (TextView) rootView.findViewById(R.id.need_charge_logged_in_publisher_text_view);
        this.offerDiscountLabelTextView = (TextView) rootView.findViewById(R.id.need_charge_offer_discount_label_text_view);
        this.bannerImageView = (ImageView) rootView.findViewById(R.id.need_charge_logged_in_banner_image_view);
        this.bookItemView = (FourBookItemView) rootView.findViewById(R.id.four_item_view);
        this.adImageView = (ImageView) rootView.findViewById(R.id.iv_need_charge_ad);

        this.freeLayout = (RelativeLayout) rootView.findViewById(R.id.rl_need_charge_free);
        this.freeHeadTextView = (TextView) rootView.findViewById(R.id.tv_need_charge_free_head);
        this.freeTitleTextView = (TextView) rootView.findViewById(R.id.iv_need_charge_free_title);
        this.freeContentTextView = (TextView) rootView.findViewById(R.id.iv_need_charge_free_content);
        this.freePagerImageView = (ImageView) rootView.findViewById(R.id.iv_need_charge_free_pager);
        this.privilegesButton = rootView.findViewById(R.id.need_charge_privileges_button);
        this.freeVideoButton = (TextView) rootView.findViewById(R.id.need_charge_free_video_button);
    }

    /**
     * Does nothing when info is null. searchResult may be null; it only decides whether the
     * recommendation strip is shown. info.nickname and info.payDescr may be null, while
     * info.firstPay, info.freeVideo, info.needPayBanner and info.needPayFree are checked before
     * use.
     */
    public void bind(final ChapterInfo info, SearchResult searchResult) {
        if (info != null) {
            // A first-pay offer counts only when it has a picture.
            boolean hasFirstPay = info.firstPay != null && !StringUtils.isEmpty(info.firstPay.firstPayPic);
            // Recommendations need a non-null, non-empty list. Only its first block is read below,
            // and that block's items list is assumed non-null.
            boolean hasRecommend = searchResult != null && searchResult.recommendBooks != null && searchResult.recommendBooks.size() > 0;

            // The account, VIP and chapter-price lines appear only when there is neither a
            // first-pay banner nor any recommendations to take the space.
            if (!hasFirstPay && !hasRecommend) {
                accountTextView.setText(String.format("我的账号：%s", info.nickname != null ? info.nickname : ""));

                // Level 0 hides the badge; any other level shows as VIP plus the number, so 3
                // gives VIP3.
                if (info.vipLevel == 0) {
                    vipTextView.setVisibility(View.GONE);
                } else {
                    vipTextView.setText(String.format(Locale.getDefault(), "VIP%d", info.vipLevel));
                    vipTextView.setVisibility(View.VISIBLE);
                }
                accountGroup.setVisibility(View.VISIBLE);

                originalPriceTextView.setText(String.format(Locale.getDefault(), "本章原价：%d书豆", info.paragraphCost));
                originalPriceTextView.setVisibility(View.VISIBLE);
                // 文案
                publisherTextView.setText(TextUtils.isEmpty(info.payDescr) ? "请支持云页作者原创作品" : info.payDescr);
            } else {
                accountGroup.setVisibility(View.GONE);
                originalPriceTextView.setVisibility(View.GONE);
            }

            // Whatever text was set above, the publisher line's visibility is settled here in
            // every case: an empty or null payDescr hides it, otherwise payDescr replaces the
            // text.
            if (TextUtils.isEmpty(info.payDescr)) {
                publisherTextView.setVisibility(View.GONE);
            } else {
                publisherTextView.setText(info.payDescr);
                publisherTextView.setVisibility(View.VISIBLE);
            }

            balanceTextView.setText(String.format(Locale.getDefault(), "账户余额：%d书豆 %d书券", info.egold, info.coupon));

            // hasDiscount 0 shows a label saying this VIP level gets no subscription discount. Any
            // other value shows the discount rate with one decimal, so 8.5 gives 8.5折. Both
            // branches show paragraphEgold as the price.
            if (info.hasDiscount == 0) {
                actualPriceTextView.setText(String.format(Locale.getDefault(), "折扣价格：%d书豆", info.paragraphEgold));
                offerDiscountLabelTextView.setText(String.format(Locale.getDefault(), "VIP%d不能享受订阅折扣", info.vipLevel));
                offerDiscountLabelTextView.setVisibility(View.VISIBLE);
                offerDiscountTextView.setVisibility(View.GONE);
            } else {
                actualPriceTextView.setText(String.format(Locale.getDefault(), "折扣价格：%d书豆", info.paragraphEgold));
                offerDiscountTextView.setText(String.format(Locale.getDefault(), "%.1f折", info.discount));
                offerDiscountTextView.setVisibility(View.VISIBLE);
                offerDiscountLabelTextView.setVisibility(View.GONE);
            }

            // A first-pay banner is shown only when there are no recommendations, so
            // recommendations take precedence over it.
            if (hasFirstPay && !hasRecommend) {
                bannerImageView.setVisibility(View.VISIBLE);
                ImageLoader.load(bannerImageView, info.firstPay.firstPayPic);
            } else {
                bannerImageView.setVisibility(View.GONE);
            }

            // Fills up to four slots from the first block, one per item in order. With two items,
            // only setItem1 and setItem2 are called.
            if (hasRecommend) {
                bookItemView.setVisibility(View.VISIBLE);
                RecommendBlock recommendBlock = searchResult.recommendBooks.get(0);
                if (recommendBlock.items.size() > 0) {
                    RecommendBlock.RecommendItem item = recommendBlock.items.get(0);
                    bookItemView.setItem1(item.cover, item.link, item.name, item.reason);
                }
                if (recommendBlock.items.size() > 1) {
                    RecommendBlock.RecommendItem item = recommendBlock.items.get(1);
                    bookItemView.setItem2(item.cover, item.link, item.name, item.reason);
                }
                if (recommendBlock.items.size() > 2) {
                    RecommendBlock.RecommendItem item = recommendBlock.items.get(2);
                    bookItemView.setItem3(item.cover, item.link, item.name, item.reason);
                }
                if (recommendBlock.items.size() > 3) {
                    RecommendBlock.RecommendItem item = recommendBlock.items.get(3);
                    bookItemView.setItem4(item.cover, item.link, item.name, item.reason);
                }
            } else {
                bookItemView.setVisibility(View.GONE);
            }

            // 有免费视频时显示免费视频按钮
            if (info.freeVideo != null && info.freeVideo.show) {
                freeVideoButton.setText(info.freeVideo.text);
                freeVideoButton.setVisibility(View.VISIBLE);
            } else {
                freeVideoButton.setVisibility(View.GONE);
            }

            // Whole-book sale. This block runs after the price and account blocks and overrides
            // them: it hides the account and discount areas and reuses the original-price line for
            // the book price.
            if (info.isEntirePurchase == 1) {
                accountGroup.setVisibility(View.GONE);
                discountLayoutView.setVisibility(View.GONE);
                originalPriceTextView.setVisibility(View.VISIBLE);
                String discount = info.wholeBookDiscountPrice + "书豆";
                String original = info.wholeBookPrice + "书豆";
                // With a positive discount price, the line shows both prices, the discount in red
                // and the full price struck through. For example, discount 30 and price 50 give
                // 全本价格：30书豆 50书豆. The 5-character prefix puts the red span at 5..9, and
                // lastIndexOf finds the struck part at 10..14. Because it is lastIndexOf, equal
                // prices still strike the second copy.
                if (info.wholeBookDiscountPrice > 0) {
                    String content = "全本价格：" + discount + " " + original;
                    SpannableString spannableString = new SpannableString(content);
                    ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#ef3a3a"));
                    spannableString.setSpan(foregroundColorSpan, 5, discount.length() + 5, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    StrikethroughSpan strikethroughSpan = new StrikethroughSpan();
                    spannableString.setSpan(strikethroughSpan, content.lastIndexOf(original), content.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    originalPriceTextView.setText(spannableString);
                } else {
                    // A discount price of 0 or less shows only the full whole-book price.
                    originalPriceTextView.setText(String.format(Locale.getDefault(), "全本价格：%d书豆", info.wholeBookPrice));
                }
            }

            // 章节广告内容
            if (info.needPayBanner != null || info.needPayFree != null) {
                // An ad or free-read payload takes over the page. This block runs last and hides
                // the account, discount, price, privileges, recommendation and first-pay views,
                // including those the whole-book block just showed.
                accountGroup.setVisibility(View.GONE);
                discountLayoutView.setVisibility(View.GONE);
                originalPriceTextView.setVisibility(View.GONE);
                privilegesButton.setVisibility(View.GONE);
                bookItemView.setVisibility(View.GONE);
                bannerImageView.setVisibility(View.GONE);

                if (info.needPayBanner != null) {
                    adImageView.setVisibility(View.VISIBLE);
                    ImageLoader.load(adImageView, info.needPayBanner.pic);
                    // Tapping routes needPayBanner.schema through PushRouter using the holder's
                    // context. info is captured as final, so the listener keeps the ChapterInfo of
                    // this bind.
                    adImageView.setOnClickListener(new OnNoRepeatClickListener() {
                        @Override
                        public void onNoRepeatClick(View v) {
                            PushRouter.route(context, info.needPayBanner.schema);
                        }
                    });
                }

                if (info.needPayFree != null) {
                    freeLayout.setVisibility(View.VISIBLE);
                    // The header is parsed as HTML so that the trailing today-only note can be
                    // coloured red inside a single TextView.
                    freeHeadTextView.setText(Html.fromHtml("限时免费 全本畅读<font color='#ef3a3a'>(仅限今日)</font>"));
                    freeTitleTextView.setText(info.needPayFree.title);
                    freeContentTextView.setText(info.needPayFree.summary);
                    ImageLoader.load(freePagerImageView, info.needPayFree.pic);

                    // One listener is shared by the title, summary and picture, so tapping any of
                    // them routes to needPayFree.schema.
                    OnNoRepeatClickListener clickListener = new OnNoRepeatClickListener() {
                        @Override
                        public void onNoRepeatClick(View v) {
                            PushRouter.route(context, info.needPayFree.schema);
                        }
                    };
                    freeTitleTextView.setOnClickListener(clickListener);
                    freeContentTextView.setOnClickListener(clickListener);
                    freePagerImageView.setOnClickListener(clickListener);
                }
            }
        }
    }

    /**
     * Cancels any pending image request for the free-read, ad and first-pay image views.
     */
    public void release() {
        ImageLoader.get().cancelRequest(freePagerImageView);
        ImageLoader.get().cancelRequest(adImageView);
        ImageLoader.get().cancelRequest(bannerImageView);
    }

}
