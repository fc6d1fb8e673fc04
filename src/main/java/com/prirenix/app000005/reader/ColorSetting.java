/*
 * Immutable set of ten int values for the reader's colors and background resources, all assigned
 * once in the package-private constructor. Only code in the reader package can create an instance,
 * and a changed theme needs a new instance because every field is final.
 */
package com.prirenix.app000005.reader;

public class ColorSetting {

    public final int backgroundColor;
    public final int titleSmallTextColor;
    public final int titleLargeTextColor;
    public final int bodyTextColor;
    /**
     * coverTextColor1 and backgroundResource lack the public modifier, so code outside the reader
     * package cannot read them while it can read the other eight.
     */
    final int coverTextColor1;
    public final int coverTextColor2;
    public final int coverTextColor3;
    final int backgroundResource;
    public final int reloadBackgroundRes;
    public final int buttonTextColor;

    /**
     * All ten parameters are int, so two swapped arguments still compile; keep the order.
     */
    ColorSetting(int backgroundColor, int titleSmallTextColor, int titleLargeTextColor, int bodyTextColor, int coverTextColor1, int coverTextColor2, int coverTextColor3,
                 int backgroundResource, int reloadBackgroundRes, int buttonTextColor) {
        this.backgroundColor = backgroundColor;
        this.titleSmallTextColor = titleSmallTextColor;
        this.titleLargeTextColor = titleLargeTextColor;
        this.bodyTextColor = bodyTextColor;
        this.coverTextColor1 = coverTextColor1;
        this.coverTextColor2 = coverTextColor2;
        this.coverTextColor3 = coverTextColor3;
        this.backgroundResource = backgroundResource;
        this.reloadBackgroundRes = reloadBackgroundRes;
        this.buttonTextColor = buttonTextColor;
    }

}
