/*
 * Shows an upward-swipe hint. initView inflates the circle layout, keeps its icon and sets the
 * slide-up tip text. startSlideAnimation then bobs that icon up and down until stopSlideAnimation
 * or release is called. The translation animation is built once and reused across starts and
 * stops, while release drops both the icon and the animation.
 */
package com.calrizo.biz.widget.interaction.slideview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import com.calrizo.ui.ids.SlideCircleIds;
import com.calrizo.ui.ids.StringIds;

import java.util.HashMap;

/**
 * 划一划，有圆形按钮，向上滑动
 */
public class SlideCircleView extends SlideView {
    private ImageView imageView;
    private TranslateAnimation translateAnimation;
    public static int TYPE_CIRCLE = 1;
    private HashMap<String, Float> pointMap = new HashMap<>();

    public SlideCircleView(Context context) {
        super(context,false, false);
    }


    @Override
    protected void startSlideAnimation() {
        // Built lazily and then cached, so repeated starts reuse one instance. It moves the icon
        // from 15 px below its place to 15 px above over one second, eased at both ends, then
        // reverses, with no end.
        if (translateAnimation == null) {
            translateAnimation = new TranslateAnimation(Animation.ABSOLUTE, 0.0f,
                    Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 15.0f,
                    Animation.ABSOLUTE, -15.0f);
            translateAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
            translateAnimation.setDuration(1000L);
            translateAnimation.setRepeatCount(Animation.INFINITE);
            translateAnimation.setRepeatMode(Animation.REVERSE);
        }
        // Relies on initView having assigned imageView.
        imageView.startAnimation(translateAnimation);
    }

    @Override
    public void stopSlideAnimation() {
        // The animation is cancelled but kept, so a later start reuses it.
        if (translateAnimation != null) {
            translateAnimation.cancel();
        }
        if (imageView != null) {
            imageView.clearAnimation();
        }
    }


    @Override
    public void release() {
        // Runs the parent release first, then clears the icon's animation before dropping the
        // references.
        super.release();
        if (imageView != null) {
            imageView.clearAnimation();
            imageView = null;
        }

        if (translateAnimation != null) {
            translateAnimation.cancel();
            translateAnimation = null;
        }
    }

    @Override
    protected void initView() {
        contentView = ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(SlideCircleIds.layout, this, true);
        imageView = (ImageView) contentView.findViewById(SlideCircleIds.slideIcon);
        setInteractionTips(StringIds.slideUp);
    }

    @Override
    public void setShowActionBarUi(boolean isShowActionBarUi) {
        // Sets the inherited bottomMargin to 150 when the action bar is shown and to 32 when it is
        // not; these numbers are not passed through any dp conversion here.
        if (isShowActionBarUi) {
            bottomMargin = 150;
        } else {
            bottomMargin = 32;
        }
    }
}
