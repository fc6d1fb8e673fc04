/*
 * Pairs the video sound layout with its sound toggle id.
 */
package com.calrizo.ui.ids;

import com.calrizo.R;

public interface VideoSoundIds {

    int layout = R.layout.calrizo_video_layout_sound_view;
    int soundIcon = R.id.calrizo_video_sound;
}
