/*
 * Multiplies by the density and rounds to the nearest pixel: 10 dp at density 2.75 gives 27.5,
 * which rounds to 28.
 */
package com.calrizo.util;

import android.content.res.Resources;

/**
 * Converts dp to pixels with the system display density, so it needs no Context.
 */
public class DensityUtils {

    public static int dpToPx(int dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
