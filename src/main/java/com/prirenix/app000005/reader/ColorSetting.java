package com.prirenix.app000005.reader;

/**
 * Colours for a reader page; all fields are final and set once in the constructor.
 */
class ColorSetting {

    final int backgroundColor;
    final int titleSmallTextColor;
    final int titleLargeTextColor;
    final int bodyTextColor;
    final int coverTextColor1;
    final int coverTextColor2;
    final int coverTextColor3;
    final int backgroundResource;
    final int reloadBackgroundRes;
    final int buttonTextColor;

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
