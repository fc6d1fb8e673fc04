/*
 * A clickable hot-area button that inflates its layout into this frame and holds a container with
 * a text label that callers can resize, restyle and decorate. The constructor inflates the views,
 * sizes the container to 90% of the screen width with wrap-content height, and then sets the
 * label. setLeftLogo puts a logo on the label's left and an arrow on its right. keepRightDrawable
 * and removeRightDrawable each clear one side or the other. refresh removes the right arrow and
 * shrinks the container so it wraps its text.
 */
package com.calrizo.biz.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrizo.biz.widget.gravityrotation.GravityRotationView;
import com.calrizo.ui.ids.DrawableIds;
import com.calrizo.ui.ids.SplashHotAreaIds;
import com.calrizo.util.DensityUtils;

/**
 * 热区按钮组件
 */
public class HotAreaView extends FrameLayout {

    private View rootView;
    private LinearLayout clickArea;
    private TextView actionText;

    public HotAreaView(Context context, String actionText) {
        super(context);
        initView();
        setActionText(actionText);
    }

    /**
     * Compound drawables come in the order left, top, right, bottom, so only index 2 is cleared
     * and the other three are put back.
     */
    private void removeRightDrawable() {
        if (actionText != null) {
            Drawable[] drawables = actionText.getCompoundDrawables();
            actionText.setCompoundDrawables(drawables[0], drawables[1], null, drawables[3]);
        }
    }

    /**
     * 热区按钮按照文案自适应大小
     */
    private void adjustLayoutPadding() {
        // The cast assumes the container sits inside a LinearLayout. Both dimensions switch to
        // wrap-content so the area follows the text size.
        LinearLayout.LayoutParams baseLayout = (LinearLayout.LayoutParams) clickArea.getLayoutParams();
        baseLayout.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        baseLayout.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        // The container gets 4dp of padding on each side and none top or bottom, which is tighter
        // than the 5dp/15dp that setSize applies.
        int px5 = DensityUtils.dpToPx(4);
        clickArea.setPadding(px5, 0, px5, 0);
        clickArea.setLayoutParams(baseLayout);
    }

    private void initView() {
        // With attachToRoot set to true, inflate returns this view itself, so each rootView lookup
        // searches the whole inflated tree.
        rootView = ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(SplashHotAreaIds.layout, this, true);
        LinearLayout rootLayout = rootView.findViewById(SplashHotAreaIds.root);
        clickArea = rootView.findViewById(SplashHotAreaIds.container);
        actionText = rootView.findViewById(SplashHotAreaIds.actionButton);
        // The width is 90% of the screen, for example 972 px on a 1080 px screen; -2 is
        // WRAP_CONTENT for the height. This runs before setActionText, so clickArea is already set
        // up.
        setSize((int) (DensityUtils.getScreenWidth() * 0.9), -2);
    }

    /**
     * Clears every slot except the right one. It reads actionText without a null check and relies
     * on initView having found the label.
     */
    public void keepRightDrawable() {
        Drawable[] drawables = actionText.getCompoundDrawables();
        actionText.setCompoundDrawables(null, null, drawables[2], null);
    }


    /**
     * The arrow is removed first and then the layout is re-fitted, so the wrap-content size is
     * measured without the arrow.
     */
    public void refresh() {
        removeRightDrawable();
        adjustLayoutPadding();
    }

    public View getClickArea() {
        return clickArea;
    }

    public GravityRotationView getGravityFront() {
        return rootView.findViewById(SplashHotAreaIds.gravityFront);
    }

    public void setActionText(String text) {
        if (actionText != null) {
            // A null or empty text falls back to the built-in default prompt.
            actionText.setText(TextUtils.isEmpty(text) ? "点击跳转至详情页或第三方应用" : text);
        }
    }

    public void setBg(int bg) {
        if (clickArea != null) {
            clickArea.setBackgroundResource(bg);
        }
    }

    public void setFontSize(float size) {
        // The label is looked up again before the size is applied. setTextSize(float) interprets
        // the value as scaled pixels.
        actionText = rootView.findViewById(SplashHotAreaIds.actionButton);
        actionText.setTextSize(size);
    }

    public void setGravityRotationViewHeight(int height) {
        // The height is given in dp and converted to pixels. The cast requires the gravity view's
        // parent to be a LinearLayout.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) getGravityFront().getLayoutParams();
        layoutParams.height = DensityUtils.dpToPx(height);
        getGravityFront().setLayoutParams(layoutParams);
    }

    public void setLeftLogo(int logo) {
        // A resource id of 0 or less is ignored. setCompoundDrawables uses the drawables' existing
        // bounds, so the logo is bounded to 20x20dp and the arrow to 10x18dp before they are set.
        if (logo > 0 && actionText != null) {
            Drawable leftDrawable = getResources().getDrawable(logo);
            leftDrawable.setBounds(0, 0, DensityUtils.dpToPx(20), DensityUtils.dpToPx(20));

            Drawable rightDrawable = getResources().getDrawable(DrawableIds.rightArrowIcon);
            rightDrawable.setBounds(0, 0, DensityUtils.dpToPx(10), DensityUtils.dpToPx(18));

            actionText.setCompoundDrawables(leftDrawable, null, rightDrawable, null);
            actionText.setCompoundDrawablePadding(DensityUtils.dpToPx(10));
        }
    }

    /**
     * 设置按钮的宽高，宽度不大于0时填满父布局
     *
     * @param width  宽度
     * @param height 高度
     */
    public void setSize(int width, int height) {
        if (width <= 0) {
            width = LinearLayout.LayoutParams.MATCH_PARENT;
        }
        // The new params replace the existing ones outright. The padding is 5dp at the sides and
        // 15dp at the top and bottom.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, height);

        int px5 = DensityUtils.dpToPx(5);
        int px15 = DensityUtils.dpToPx(15);
        clickArea.setPadding(px5, px15, px5, px15);

        clickArea.setLayoutParams(lp);
    }

    public void onDestroy() {
    }
}
