/*
 * Queues the runnable to run on the view's next animation frame.
 */
package com.prirenix.app000005.common.widget.photoviewpager.photoview;

import android.view.View;

public class AnimationUtil {

    public static void postOnAnimation(View view, Runnable runnable) {
        view.postOnAnimation(runnable);
    }

}
