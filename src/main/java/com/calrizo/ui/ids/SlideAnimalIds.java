/*
 * Lists the slide animation widget layout and the ids of its slide area, finger, curve, tip and
 * mask views.
 */
package com.calrizo.ui.ids;

import com.calrizo.R;

public interface SlideAnimalIds {

    int layout = R.layout.calrizo_widget_slide_animal_view;
    int slideContainer = R.id.calrizo_fl_slide_container;
    /**
     * fingerIcon reuses calrizo_iv_finger, which other slide widgets also use, so each lookup must
     * start from this widget's inflated view.
     */
    int fingerIcon = R.id.calrizo_iv_finger;
    int curveView = R.id.calrizo_iv_curve_view;
    int tip = R.id.calrizo_tv_tip;
    int slideViewMask = R.id.calrizo_fl_slide_view_mask;
}
