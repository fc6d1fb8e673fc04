/*
 * Measures like DynamicHeightImageView but on a SketchImageView. The float setter widens into the
 * double one, so both share the change check and the relayout, and loadImage passes the URL to
 * displayImage unchanged.
 */
package com.prirenix.app000005.common.widget;

import android.content.Context;
import android.util.AttributeSet;

import me.panpf.sketch.SketchImageView;

/**
 * A Sketch image whose height follows its width by a ratio (height = width * ratio); a ratio of 0
 * or less keeps the normal measure.
 */
public class DynamicHeightSketchImageView extends SketchImageView {

    private double heightRatio;

    public DynamicHeightSketchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHeightRatio(double ratio) {
        if (ratio != heightRatio) {
            heightRatio = ratio;
            requestLayout();
        }
    }

    public void setHeightRatio(float ratio) {
        setHeightRatio((double) ratio);
    }

    public void loadImage(String url) {
        displayImage(url);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (heightRatio > 0) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            // The height spec is not consulted. Example: width 720 px at ratio 0.5 gives 360 px,
            // and at ratio 0 the base measure runs.
            setMeasuredDimension(width, (int) (width * heightRatio));
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
