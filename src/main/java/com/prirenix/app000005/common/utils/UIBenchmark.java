/*
 * Computes image sizes for rows laid out three or four across the screen width, less a 20 dp
 * margin. Each column gives 80% of its width to the image and 10% to each side edge.
 */
package com.prirenix.app000005.common.utils;

import android.content.Context;

public final class UIBenchmark {
    public static final UIBenchmark INSTANCE = new UIBenchmark();

    private UIBenchmark() {
    }

    public static final int getThreeNovelImageWidth(Context context) {
        // For example, if the width less the margin is 1,020 px, a three-column image is 272 px
        // wide with 34 px edges, filling its 340 px column.
        return (int) ((ScreenUtils.getScreenWidth(context) - ScreenUtils.dp2px(context, 20.0f)) / 3 * 0.8d);
    }

    public static final int getThreeNovelImageEdge(Context context) {
        return (int) ((ScreenUtils.getScreenWidth(context) - ScreenUtils.dp2px(context, 20.0f)) / 3 * 0.1d);
    }

    public static final int getFourNovelImageWidth(Context context) {
        return (int) ((ScreenUtils.getScreenWidth(context) - ScreenUtils.dp2px(context, 20.0f)) / 4 * 0.8d);
    }

    public static final int getFourNovelImageEdge(Context context) {
        return (int) ((ScreenUtils.getScreenWidth(context) - ScreenUtils.dp2px(context, 20.0f)) / 4 * 0.1d);
    }

    public static final double getImageRatioBenchmark() {
        return 1.29d;
    }
}
