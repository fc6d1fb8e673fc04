/*
 * Pairs the splash view layout with the id of its main image.
 */
package com.calrizo.ui.ids;

import com.calrizo.R;

public interface SplashIds {

    int layout = R.layout.calrizo_splash_view;
    int image = R.id.calrizo_splash_iv_image;
}
