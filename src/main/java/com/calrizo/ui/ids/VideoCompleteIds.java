/*
 * Pairs the video completion layout with its replay icon id.
 */
package com.calrizo.ui.ids;

import com.calrizo.R;

public interface VideoCompleteIds {

    int layout = R.layout.calrizo_video_layout_complete_view;
    int replayIcon = R.id.calrizo_video_iv_replay;
}
