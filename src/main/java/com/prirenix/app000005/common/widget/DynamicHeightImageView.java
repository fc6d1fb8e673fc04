/*
 * setHeightRatio stores the ratio and asks for a new layout only when the ratio changes; onMeasure
 * then takes the width from the spec and derives the height from it.
 */
package com.prirenix.app000005.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An image whose height follows its width by a ratio (height = width * ratio); a ratio of 0 or
 * less keeps the normal measure.
 */
public class DynamicHeightImageView extends ImageView {

    private double heightRatio;

    public DynamicHeightImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHeightRatio(float ratio) {
        if (ratio != heightRatio) {
            heightRatio = ratio;
            requestLayout();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (heightRatio > 0) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            // The height spec is not consulted. Example: width 300 px at ratio 4f/3 gives about
            // 400.00001, cast to 400 px.
            setMeasuredDimension(width, (int) (width * heightRatio));
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
