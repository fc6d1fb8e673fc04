/*
 * Sizes voice bubbles from the audio length.
 */
package com.landevan.duihuaedit.common.utils;

import android.content.Context;

import com.prirenix.app000005.common.utils.ScreenUtils;

public class AudioUtils {

    /**
     * The width of a voice bubble: 3dp a second on top of 60dp, at most half the screen.
     */
    public static int getWidth(int duration, Context context) {
        // For 10 s this is 60 + 30 = 90 dp, which is 270 px at density 3; on a 1080 px screen that
        // stays under the 540 px cap.
        int width = ScreenUtils.dp2px(context, 60 + 3 * duration);
        return Math.min(width, ScreenUtils.getScreenWidth(context) / 2);
    }
}
