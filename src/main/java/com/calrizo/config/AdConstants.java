/*
 * Collects fixed integer codes into nested interfaces by category, alongside a default timeout and
 * a default position id. Interface fields are implicitly public static final, so these are
 * compile-time constants inlined into callers, and changing a value needs those callers
 * recompiled.
 */
package com.calrizo.config;

public interface AdConstants {
    /**
     * Three seconds, expressed in milliseconds.
     */
    long DEFAULT_TIMEOUT_MS = 3000;
    String DEFAULT_POS_ID = "1001002";

    interface AdFormat {
        int FORMAT_0 = 0;
        int FORMAT_1 = 1;
        int FORMAT_2 = 2;
        int FORMAT_3 = 3;
        int FORMAT_4 = 4;
        int FORMAT_5 = 5;
        int FORMAT_6 = 6;
        /**
         * The set is not contiguous: 0 to 6, then 999.
         */
        int FORMAT_999 = 999;
    }

    interface Orientation {
        int ORIENTATION_1 = 1;
        int ORIENTATION_2 = 2;
    }

    interface RenderType {
        int RENDER_0 = 0;
        int RENDER_1 = 1;
        int RENDER_21 = 21;
        int RENDER_22 = 22;
        int RENDER_23 = 23;
        int RENDER_51 = 51;
        int RENDER_52 = 52;
    }

    interface AdStyle {
        int STYLE_0 = 0;
        int STYLE_1 = 1;
        int STYLE_2 = 2;
        int STYLE_3 = 3;
        int STYLE_4 = 4;
        int STYLE_5 = 5;
        int STYLE_6 = 6;
        int STYLE_8 = 8;
        int STYLE_9 = 9;
    }

    interface AdAction {
        int ACTION_4 = 4;
        int ACTION_5 = 5;
        int ACTION_7 = 7;
    }

    interface Platform {
        int PLATFORM_1 = 1;
        int PLATFORM_2 = 2;
    }

    interface ClickType {
        int CLICK_0 = 0;
        int CLICK_1 = 1;
        int CLICK_2 = 2;
    }

    interface ToggleState {
        int STATE_0 = 0;
        int STATE_1 = 1;
    }

    /**
     * ToggleState and LoadState both declare STATE_0 and STATE_1, so references need the nested
     * interface name to tell them apart.
     */
    interface LoadState {
        int STATE_0 = 0;
        int STATE_1 = 1;
        int STATE_2 = 2;
    }
}
