/*
 * Holds the color resource id for download info text on the splash screen.
 */
package com.calrizo.ui.ids;

import com.calrizo.R;

public interface SplashColorIds {
    int downloadInfoColor = R.color.calrizo_splash_download_info_color;
}
