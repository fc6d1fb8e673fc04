/*
 * Pairs the circle slide widget layout with the id of its slide icon.
 */
package com.calrizo.ui.ids;

import com.calrizo.R;

public interface SlideCircleIds {

    int layout = R.layout.calrizo_widget_slide_circle_view;
    int slideIcon = R.id.calrizo_widget_iv_slide;
}
