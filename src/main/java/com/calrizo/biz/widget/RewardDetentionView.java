/*
 * A blocking reward overlay that inflates its layout, wires the close, action and inner click
 * handlers, and fills in the cover image, title, subtitle and action label. The constructor must
 * run initView first, because bindClickListeners and bindContent both use the views it finds. The
 * host then calls setCountDownTip to update the countdown line as time passes.
 */
package com.calrizo.biz.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrizo.R;
import com.calrizo.SdkContext;
import com.calrizo.biz.widget.roundimage.RoundedImageView;
import com.calrizo.core.listener.ClickHandler;
import com.calrizo.ui.ids.RewardResIds;
import com.calrizo.config.ImageLoader;
import com.calrizo.util.DensityUtils;

/**
 * 该组件是激励拦截浮层组件
 */
public class RewardDetentionView extends FrameLayout {

    private View rootView;
    private TextView actionText;
    private LinearLayout container;
    private TextView countDownText;
    private RoundedImageView coverImage;
    private TextView titleText, subtitleText;

    public RewardDetentionView(Context context, String imageUrl, String title, String subTitle, String actionTxt,
                               ClickHandler closeClickListener, ClickHandler actionClickListener, ClickHandler innerClickListener) {
        super(context);

        initView();
        bindClickListeners(closeClickListener, actionClickListener, innerClickListener);
        bindContent(imageUrl, title, subTitle, actionTxt);
    }

    private void initView() {
        // The layout is inflated with attachToRoot set to false and then added explicitly, so
        // rootView is the layout's own root and not this frame.
        rootView = ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(RewardResIds.layout, this, false);
        container = rootView.findViewById(RewardResIds.container);
        coverImage = rootView.findViewById(RewardResIds.coverImage);
        titleText = rootView.findViewById(RewardResIds.title);
        subtitleText = rootView.findViewById(RewardResIds.subtitle);
        actionText = rootView.findViewById(RewardResIds.actionButton);
        FrameLayout countDownLayout = rootView.findViewById(RewardResIds.countDownLayout);
        countDownText = rootView.findViewById(RewardResIds.countDownText);
        addView(rootView);
    }

    public void setCountDownTip(long countSec) {
        if (countDownText != null) {
            // Zero shows the achieved text but does not change visibility. Any other value,
            // including a negative one, makes the line visible and shows the count.
            if (countSec == 0) {
                countDownText.setText(R.string.calrizo_reward_achieve);
            } else {
                countDownText.setVisibility(VISIBLE);
                String countStr = getContext().getResources().getString(R.string.calrizo_reward_achieve_count_down);

                // The literal "%1$" marker in the resource text is replaced with the number of
                // seconds by plain string replacement, not by String.format.
                countDownText.setText(countStr.replace("%1$", String.valueOf(countSec)));
            }
        }
    }

    /**
     * 设置各按钮点击监听
     */
    private void bindClickListeners(ClickHandler closeClickListener, ClickHandler actionClickListener, ClickHandler innerClickListener) {
        //拦截容器点击
        container.setOnClickListener(new OnClickListener() {
            // The empty handler consumes taps on the container, so a tap that misses the inner
            // controls does nothing and does not reach the views behind.
            @Override
            public void onClick(View v) {
            }
        });
        // The inner area and the inner button share one handler. findViewById on this view works
        // because initView already added rootView.
        findViewById(RewardResIds.innerArea).setOnClickListener(innerClickListener);
        findViewById(RewardResIds.innerButton).setOnClickListener(innerClickListener);
        findViewById(RewardResIds.actionButton).setOnClickListener(actionClickListener);
        findViewById(RewardResIds.closeButton).setOnClickListener(closeClickListener);
    }

    private void bindContent(String imageUrl, String title, String subTitle, String actionText) {
        titleText.setText(title);
        subtitleText.setText(subTitle);
        this.actionText.setText(actionText);

        ImageLoader imageLoader = SdkContext.getInstance().getImageLoader();
        // The image loads only when a loader is configured and the URL is non-null, and the
        // cover's corners are rounded to 8dp first.
        if (imageLoader != null && imageUrl != null && coverImage != null) {
            coverImage.setCornerRadius(DensityUtils.dpToPx(8));
            imageLoader.loadImage(coverImage.getContext(), imageUrl, coverImage);
        }
    }
}
