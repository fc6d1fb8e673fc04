/*
 * Immutable bundle of ten int spacing values for the reader. It holds four text margins, top and
 * bottom margins for the small and large titles, body line spacing and paragraph spacing.
 */
package com.prirenix.app000005.reader;

class LayoutSetting {

    final int textMarginTop;
    final int textMarginLeft;
    final int textMarginRight;
    final int textMarginBottom;
    final int titleSmallMarginTop;
    final int titleSmallMarginBottom;
    final int titleLargeMarginTop;
    final int titleLargeMarginBottom;
    final int bodyLineSpacing;
    final int bodyParagraphSpacing;

    /**
     * Every parameter is an int assigned by position, so swapped arguments compile silently. The
     * order matches the field order above.
     */
    LayoutSetting(int textMarginTop, int textMarginLeft, int textMarginRight, int textMarginBottom, int titleSmallMarginTop, int titleSmallMarginBottom, int titleLargeMarginTop, int titleLargeMarginBottom, int bodyLineSpacing, int bodyParagraphSpacing) {
        this.textMarginTop = textMarginTop;
        this.textMarginLeft = textMarginLeft;
        this.textMarginRight = textMarginRight;
        this.textMarginBottom = textMarginBottom;
        this.titleSmallMarginTop = titleSmallMarginTop;
        this.titleSmallMarginBottom = titleSmallMarginBottom;
        this.titleLargeMarginTop = titleLargeMarginTop;
        this.titleLargeMarginBottom = titleLargeMarginBottom;
        this.bodyLineSpacing = bodyLineSpacing;
        this.bodyParagraphSpacing = bodyParagraphSpacing;
    }

}
