/*
 * Names the splash hot area layout and the ids of its container, action button container, action
 * button and gravity front view.
 */
package com.calrizo.ui.ids;

import com.calrizo.R;

/**
 * @Description 开屏热区元素id
 */
public interface SplashHotAreaIds {

    int layout = R.layout.calrizo_splash_view_hot_area;
    int container = R.id.calrizo_splash_ll_container;
    /**
     * actionButtonContainer wraps actionButton, so both ids resolve within the same layout.
     */
    int actionButtonContainer = R.id.calrizo_splash_action_button_container;
    int actionButton = R.id.calrizo_splash_tv_action_button;
    int gravityFront = R.id.calrizo_gravity_front;
}
