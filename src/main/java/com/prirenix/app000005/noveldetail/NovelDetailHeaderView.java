/*
 * Binds one NovelInfo record to the views of the novel detail header and handles taps on the
 * header. The constructor looks up all the views and registers itself as the click listener for
 * the cover, the buttons and the introduction. bindData then stores the adapter callback and the
 * record and fills in texts, colors and visibilities. For limited-free or limited-price offers it
 * starts a countdown Runnable that reposts itself every second until the end time passes. Taps are
 * debounced and routed through the adapter's activity, and expanding the introduction flips a flag
 * that only bindData reads.
 */
package com.prirenix.app000005.noveldetail;

import android.graphics.Paint;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.prirenix.app000005.R;
import com.prirenix.app000005.common.push.PushRouter;
import com.prirenix.app000005.common.utils.BookCache;
import com.prirenix.app000005.common.utils.ImageLoader;
import com.prirenix.app000005.common.utils.TextFormatter;
import com.prirenix.app000005.model.NovelInfo;
import com.umeng.analytics.MobclickAgent;

import java.util.Date;
import java.util.GregorianCalendar;

class NovelDetailHeaderView implements View.OnClickListener {

    ImageView coverView;
    TextView nameView;

    RatingBar ratingBar;
    View noRatingView;
    TextView readCountView;

    TextView tagView;
    TextView authorView;
    View authorAudioSeparator;
    View audioIcon;

    TextView statusView;
    TextView wordsCountView;
    TextView priceView;
    ImageView discountIcon;

    Button addToShelfButton;
    Button audioButton;
    Button continueReadingButton;
    Button rewardButton;

    TextView honorView;
    TextView introView;
    View freeIcon;

    //限免和限价
    View limitFreeLayout;
    View limitPriceLayout;
    TextView limitPriceView;
    TextView originPriceView;
    TextView hourView;
    TextView minuteView;
    TextView secondView;
    TextView limitFreeText;
    ImageView arrowIcon;

    /**
     * Read by bindData to choose between 3 lines and no limit. Tapping the introduction toggles
     * it, and the value is kept across rebinds.
     */
    private boolean introExpanded = false;

    /**
     * Counts down to novelInfo.endTime, which is given in seconds and converted to milliseconds.
     * It always reads the record stored by the latest bindData call.
     */
    Runnable countdownTask = new Runnable() {
        @Override
        public void run() {
            long distanceTime = novelInfo.endTime * 1000L - System.currentTimeMillis();
            // An end time in the past hides the offer row and stops the repost chain.
            if (distanceTime < 0) {
                limitFreeLayout.setVisibility(View.GONE);
                return;
            }
            GregorianCalendar calendar = new GregorianCalendar();
            calendar.setTime(new Date(distanceTime));
            // Hours do not wrap at 24. With 90,061,000 ms left the display is 25:01:01, and with
            // 3,725,000 ms left it is 01:02:05.
            long hour = distanceTime / (60 * 60 * 1000);
            long minitue = (distanceTime % (60 * 60 * 1000) / (60 * 1000));
            long second = (distanceTime % (60 * 1000) / 1000);
            hourView.setText(String.format("%02d", hour));
            minuteView.setText(String.format("%02d", minitue));
            secondView.setText(String.format("%02d", second));
            // Posts itself again one second later on the offer row, so the display updates each
            // second while the offer runs.
            limitFreeLayout.postDelayed(this, 1000);
        }
    };

    /**
     * Set by bindData. Before the first bind it is null, and the cover, shelf, reward and
     * continue-reading taps then do nothing.
     */
    private NovelDetailAdapter callback;
    private NovelInfo novelInfo;

    /**
     * The tag and author views get their own listeners in bindData, because their targets come
     * from the record.
     */
    public NovelDetailHeaderView(View header) {
        coverView = (ImageView) header.findViewById(R.id.novel_detail_cover_image_view);
        nameView = (TextView) header.findViewById(R.id.novel_detail_name_text_view);

        ratingBar = (RatingBar) header.findViewById(R.id.novel_detail_rating_bar);
        noRatingView = header.findViewById(R.id.novel_detail_no_rating_text_view);
        readCountView = (TextView) header.findViewById(R.id.novel_detail_read_count_text_view);

        tagView = (TextView) header.findViewById(R.id.novel_detail_tag_text_view);
        authorView = (TextView) header.findViewById(R.id.novel_detail_author_text_view);
        authorAudioSeparator = header.findViewById(R.id.novel_detail_author_audio_separator);
        audioIcon = header.findViewById(R.id.novel_detail_audio_image_view);

        statusView = (TextView) header.findViewById(R.id.novel_detail_status_text_view);
        wordsCountView = (TextView) header.findViewById(R.id.novel_detail_words_count_text_view);
        priceView = (TextView) header.findViewById(R.id.novel_detail_price_text_view);
        discountIcon = header.findViewById(R.id.iv_zhe);

        addToShelfButton = (Button) header.findViewById(R.id.novel_detail_add_to_bookshelf_button);
        audioButton = (Button) header.findViewById(R.id.novel_detail_audio_button);
        continueReadingButton = (Button) header.findViewById(R.id.novel_detail_continue_reading_button);
        rewardButton = (Button) header.findViewById(R.id.novel_detail_reward_button);

        honorView = (TextView) header.findViewById(R.id.novel_detail_honor_text_view);
        introView = (TextView) header.findViewById(R.id.novel_detail_introduction_text_view);
        freeIcon = header.findViewById(R.id.novel_detail_free_icon);

        //限免
        limitFreeLayout = header.findViewById(R.id.rl_limit_and_free);
        // 限价
        limitPriceLayout = header.findViewById(R.id.rl_limit_price_price);
        limitPriceView = (TextView) header.findViewById(R.id.tv_limit_price);
        originPriceView = (TextView) header.findViewById(R.id.tv_limit_origin_price);
        hourView = (TextView) header.findViewById(R.id.tv_limit_price_hour);
        minuteView = (TextView) header.findViewById(R.id.tv_limit_price_minite);
        secondView = (TextView) header.findViewById(R.id.tv_limit_price_second);
        limitFreeText = (TextView) header.findViewById(R.id.tv_limit_free_text);
        arrowIcon = (ImageView) header.findViewById(R.id.iv_limit_price_arrow);


        coverView.setOnClickListener(this);

        addToShelfButton.setOnClickListener(this);
        audioButton.setOnClickListener(this);
        continueReadingButton.setOnClickListener(this);
        rewardButton.setOnClickListener(this);
        introView.setOnClickListener(this);
    }

    /**
     * The callback and record are stored before the null check, so a null record leaves the views
     * as they were last bound, while the click handlers see no record.
     */
    public void bindData(final NovelDetailAdapter callback, final NovelInfo info) {
        this.callback = callback;
        this.novelInfo = info;
        if (info == null) {
            return;
        }

        ImageLoader.loadImage(this.coverView, info.pic, R.drawable.common_image_not_loaded_90_120);
        this.nameView.setText(info.novelName);

        // A score of exactly 0 counts as unrated. INVISIBLE keeps the rating row's width in the
        // layout.
        if (info.score == 0.0f) {
            ratingBar.setVisibility(View.INVISIBLE);
            noRatingView.setVisibility(View.VISIBLE);
        } else {
            ratingBar.setVisibility(View.VISIBLE);
            ratingBar.setRating(info.score);
            noRatingView.setVisibility(View.INVISIBLE);
        }
        this.readCountView.setText(TextFormatter.formatReadCount(info.readNum));

        this.tagView.setText(info.tagName);
        // Each bind replaces the listener, so a tap routes to the tag link of the record bound
        // most recently.
        tagView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PushRouter.route(callback.activity, info.tagSchame);
            }
        });

        this.authorView.setText(info.authorName);
        // The author text turns blue only when the record has a user link, but the tap listener is
        // set either way.
        if (!TextUtils.isEmpty(info.userSchema)) {
            //有连接才变蓝色
            authorView.setTextColor(callback.activity.getResources().getColor(R.color.c_3b80e3));
        }
        authorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PushRouter.route(callback.activity, info.userSchema);
            }
        });

        // The separator and audio icon show only when futureHasAudio is 1. Otherwise INVISIBLE
        // keeps their space in the row.
        if (info.futureHasAudio == 1) {
            authorAudioSeparator.setVisibility(View.VISIBLE);
            audioIcon.setVisibility(View.VISIBLE);
            audioButton.setVisibility(View.GONE);
        } else {
            authorAudioSeparator.setVisibility(View.INVISIBLE);
            audioIcon.setVisibility(View.INVISIBLE);
            audioButton.setVisibility(View.GONE);
        }

        if (info.isDone == 1) {
            statusView.setText("完结");
            statusView.setTextColor(callback.activity.getResources().getColor(R.color.c_999999));
        } else {
            statusView.setText("连载");
            statusView.setTextColor(callback.activity.getResources().getColor(R.color.c_ef3a3a));
        }
        this.wordsCountView.setText(TextFormatter.formatWordsCount(info.wordsNum));

        // A freeForMonth of 0 shows the whole-book price; any other value shows the free text and
        // the free icon. Both strings are parsed as HTML markup.
        if (info.freeForMonth == 0) {
            freeIcon.setVisibility(View.GONE);
            priceView.setText(Html.fromHtml(info.wholeBookPrice));
        } else {
            priceView.setText(Html.fromHtml(info.freeTxt));
            freeIcon.setVisibility(View.VISIBLE);
        }
        if (info.isDiscount == 1) {
            discountIcon.setVisibility(View.VISIBLE);
        } else {
            discountIcon.setVisibility(View.GONE);
        }

        // A book already on the shelf gets a grey, disabled button; otherwise the button is red
        // and tappable.
        if (info.inBookshelf == 1) {
            addToShelfButton.setTextColor(callback.activity.getResources().getColor(R.color.c_cccccc));
            addToShelfButton.setText("已在书架");
            addToShelfButton.setEnabled(false);
        } else {
            addToShelfButton.setTextColor(callback.activity.getResources().getColor(R.color.c_ef3a3a));
            addToShelfButton.setText("加入书架");
            addToShelfButton.setEnabled(true);
        }

        // The trial label "免费试读" needs two things: no last-read chapter (-1) and no cached copy of
        // the novel. If either is missing, the "继续阅读" label is used.
        if (info.lastReadOrderNum == -1 && BookCache.loadNovel(info.novelId) == null) {
            continueReadingButton.setText("免费试读");
        } else {
            continueReadingButton.setText("继续阅读");
        }

        if (info.isHonor == 1) {
            honorView.setVisibility(View.VISIBLE);
            honorView.setText(info.isHonorHint);
        } else {
            honorView.setVisibility(View.GONE);
        }

        introView.setText(info.summary);
        // Collapsed text shows 3 lines, and expanded text has no limit.
        int maxLines = introExpanded ? Integer.MAX_VALUE : 3;
        introView.setMaxLines(maxLines);

        // Offers apply only to books that are not yet bought. freeType 1 shows the limited-free
        // text, freeType 2 shows the discount price with a struck-through original price and a
        // tappable row, and any other case hides the row. Both offers start the countdown after
        // 100 ms.
        if (info.freeType == 1 && info.isBuy != 1) {
            //限免
            limitFreeText.setVisibility(View.VISIBLE);
            limitPriceLayout.setVisibility(View.GONE);
            limitFreeLayout.setVisibility(View.VISIBLE);
            arrowIcon.setVisibility(View.GONE);

            limitFreeLayout.postDelayed(countdownTask, 100);
        } else if (info.freeType == 2 && info.isBuy != 1) {
            //限价
            limitFreeText.setVisibility(View.GONE);
            limitPriceLayout.setVisibility(View.VISIBLE);
            limitFreeLayout.setVisibility(View.VISIBLE);
            arrowIcon.setVisibility(View.VISIBLE);
            // The discount price is shown as given, while the original price gets the "书豆" unit
            // appended.
            limitPriceView.setText(info.discountPrice);
            originPriceView.setText(info.originalPrice + "书豆");
            originPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            limitFreeLayout.postDelayed(countdownTask, 100);
            //set click
            limitFreeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PushRouter.route(limitFreeLayout.getContext(), info.discountSchema);
                    // Sets the static needsRefresh flag of NovelDetailActivity as the user leaves
                    // through the discount link.
                    NovelDetailActivity.needsRefresh = true;
                    MobclickAgent.onEvent(callback.activity, "DISCOUNT_BOOK_DETAIL_PAY");
                }
            });

        } else {
            //隐藏限免
            limitFreeLayout.setVisibility(View.GONE);
        }

    }

    /**
     * Time of the last accepted tap, shared by every view this class listens to.
     */
    long lastClickTime = 0;

    @Override
    public void onClick(View v) {

        long currentTime = System.currentTimeMillis();
        // Taps less than 500 ms after the last accepted tap are dropped. After an accepted tap at
        // t=1000, a tap at 1400 is ignored and one at 1500 is accepted. Ignored taps do not move
        // the reference time.
        if (currentTime - lastClickTime < 500) {
            return;
        }
        lastClickTime = currentTime;
        switch (v.getId()) {
            // Tapping the cover and the continue-reading button both open the record's reading
            // link.
            case R.id.novel_detail_cover_image_view:
            case R.id.novel_detail_continue_reading_button: {
                if (this.callback != null && this.novelInfo != null) {
                    String link = this.novelInfo.link;
                    PushRouter.route(callback.activity, link);
                    MobclickAgent.onEvent(callback.activity, "NOVEL_DETAIL_PAGE_CONTINUE_READING");
                }
                break;
            }

            case R.id.novel_detail_add_to_bookshelf_button: {
                if (this.callback != null && this.novelInfo != null) {
                    // callback.activity is used only when it is a NovelDetailActivity instance,
                    // and a null activity also fails this check.
                    if (NovelDetailActivity.class.isInstance(this.callback.activity)) {
                        this.callback.activity.addToBookshelfOrLogin();
                        MobclickAgent.onEvent(callback.activity, "NOVEL_DETAIL_PAGE_ADD_TO_BOOKSHELF");
                    }
                }
                break;
            }

            case R.id.novel_detail_reward_button: {
                if (this.callback != null && this.novelInfo != null) {
                    if (NovelDetailActivity.class.isInstance(this.callback.activity)) {
                        MobclickAgent.onEvent(callback.activity, "BOOK_DETAIL_REWARD_CLICK");
                        // The click event is logged before the reward screen or the login is
                        // opened.
                        this.callback.activity.openRewardOrLogin();
                    }
                }
                break;
            }

            case R.id.novel_detail_introduction_text_view: {
                // Only the flag changes here. The new line limit takes effect when bindData runs
                // again, and the adapter is asked to refresh for that.
                this.introExpanded = !this.introExpanded;
                this.callback.refresh();
                break;
            }
        }
    }
}
