package com.prirenix.app000005.reader;

import android.graphics.Paint;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowPaint;

/**
 * Robolectric's default (legacy) Paint fits any text on one line of no height; here each character
 * is as wide as the text size and a line a little higher, so that text breaks into lines and pages
 * as on a device.
 */
@Implements(Paint.class)
public class CharWidthPaint extends ShadowPaint {
    @RealObject
    private Paint paint;

    @Implementation
    protected int breakText(CharSequence text, int start, int end, boolean measureForwards, float maxWidth, float[] measuredWidth) {
        // Gives the number of characters that fit, e.g. maxWidth 300 at size 16 gives 18, capped
        // at the characters left. measuredWidth is not filled.
        return Math.min(end - start, (int) (maxWidth / paint.getTextSize()));
    }

    @Implementation
    protected float getFontMetrics(Paint.FontMetrics metrics) {
        float size = paint.getTextSize();
        if (metrics != null) {
            metrics.top = -size;
            metrics.ascent = -0.9f * size;
            metrics.descent = 0.2f * size;
            metrics.bottom = 0.25f * size;
        }
        // The returned spacing is bottom minus top: 0.25 minus -1 gives 1.25 times the size.
        return 1.25f * size;
    }

    @Implementation
    protected int breakText(String text, boolean measureForwards, float maxWidth, float[] measuredWidth) {
        return breakText(text, 0, text.length(), measureForwards, maxWidth, measuredWidth);
    }
}
