/*
 * Holds the layout id of the standard video controller.
 */
package com.calrizo.ui.ids;

import com.calrizo.R;

public interface StandardControllerIds {

    int layout = R.layout.calrizo_video_layout_standard_controller;
}
