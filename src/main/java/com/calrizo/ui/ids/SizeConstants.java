package com.calrizo.ui.ids;

import com.calrizo.util.DensityUtils;

/**
 * defaultPadding is worked out once, at class initialization, by DensityUtils.dpToPx(24) and stays
 * fixed afterwards.
 */
public class SizeConstants {

    public static final int defaultPadding = DensityUtils.dpToPx(24);

}
