/*
 * Holds layout values for a slide widget: size, padding, vertical offset, four margins and a gap,
 * plus an enabled flag. The no-argument constructor sets one group of defaults and the int
 * constructor sets another. Both overwrite the field initializers, and the setters then change
 * single values.
 */
package com.calrizo.biz.widget.interaction.slideanimalview.bezier;

import com.calrizo.util.DensityUtils;

public class SlideConfig {

    /**
     * These initializers match the no-argument constructor; gap starts at 0 and enabled at false
     * unless the int constructor runs.
     */
    private int width = 60;
    private int height = 69;
    private int padding = 20;
    private int offsetY = 0;
    private int marginLeft = 0;
    private int marginTop = 0;
    private int marginRight = 0;
    private int marginBottom = 0;
    private int gap;
    private boolean enabled;

    public SlideConfig() {
        this.width = 60;
        this.height = 69;
        this.padding = 20;
        this.offsetY = 0;
        // Only the margins pass through DensityUtils.dpToPx. Width, height, padding and offsetY are
        // stored as given.
        this.marginLeft = DensityUtils.dpToPx(20);
        this.marginTop = 0;
        this.marginRight = DensityUtils.dpToPx(20);
        this.marginBottom = DensityUtils.dpToPx(50);
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getPadding() {
        return padding;
    }

    public void setPadding(int padding) {
        this.padding = padding;
    }

    public int getOffsetY() {
        return offsetY;
    }

    public void setOffsetY(int offsetY) {
        this.offsetY = offsetY;
    }

    public int getMarginLeft() {
        return marginLeft;
    }

    public void setMarginLeft(int marginLeft) {
        this.marginLeft = marginLeft;
    }

    public int getMarginTop() {
        return marginTop;
    }

    public void setMarginTop(int marginTop) {
        this.marginTop = marginTop;
    }

    public int getMarginRight() {
        return marginRight;
    }

    public void setMarginRight(int marginRight) {
        this.marginRight = marginRight;
    }

    public int getMarginBottom() {
        return marginBottom;
    }

    public void setMarginBottom(int marginBottom) {
        this.marginBottom = marginBottom;
    }

    public int getGap() {
        return gap;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * The argument is not stored. Width is always set to 70, and the argument only picks the
     * bottom margin: 50 dp when it equals 23 and 35 dp otherwise.
     */
    public SlideConfig(int width) {
        this.width = 70;
        this.height = 80;
        // Integer division, so padding becomes 23.
        this.padding = 70/3;
        this.offsetY = -10;
        this.marginLeft = DensityUtils.dpToPx(20);
        this.marginTop = DensityUtils.dpToPx(25);
        this.marginRight = DensityUtils.dpToPx(20);
        // Only this constructor sets gap and turns enabled on; neither has a setter.
        this.gap = DensityUtils.dpToPx(10);
        this.enabled = true;
        if (width == 23){
            this.marginBottom = DensityUtils.dpToPx(50);
        }else {
            this.marginBottom = DensityUtils.dpToPx(35);
        }

    }
}
