/*
 * Pairs the video error layout with its status button id.
 */
package com.calrizo.ui.ids;

import com.calrizo.R;

public interface VideoErrorIds {

    int layout = R.layout.calrizo_video_layout_error_view;
    int statusButton = R.id.calrizo_video_status_btn;
}
