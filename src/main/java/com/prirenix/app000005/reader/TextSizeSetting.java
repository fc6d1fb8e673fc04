/*
 * Immutable trio of int text sizes for the reader's small title, large title and body text.
 */
package com.prirenix.app000005.reader;

class TextSizeSetting {

    final int titleSmallTextSize;
    final int titleLargeTextSize;
    final int bodyTextSize;

    TextSizeSetting(int titleSmallTextSize, int titleLargeTextSize, int bodyTextSize) {
        this.titleSmallTextSize = titleSmallTextSize;
        this.titleLargeTextSize = titleLargeTextSize;
        this.bodyTextSize = bodyTextSize;
    }

}
