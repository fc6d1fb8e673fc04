/*
 * Pairs the splash arc slide widget layout with its slide image id.
 */
package com.calrizo.ui.ids;

import com.calrizo.R;

/**
 * @Description 开屏弧形滑动控件id
 */
public interface SplashArcIds {

    int layout = R.layout.calrizo_widget_splash_arc_view;
    int slideImage = R.id.calrizo_splash_arc_slide_image;
}
