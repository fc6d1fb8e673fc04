/*
 * Each method sends one fixed event name with the placement under the key position. All four
 * counts of a placement therefore share one dimension and can be set against each other, for
 * example shows over successful requests.
 */
package com.prirenix.app000005.common;

import com.prirenix.app000005.common.utils.Analytics;

/**
 * Counts an ad placement's request, fill, show and click through Analytics, the placement as the
 * event's position.
 */
public class AdEventReport {

    public static void reportRequest(String position) {
        Analytics.onEventWithValue("AD_REQUEST", "position", position);
    }

    public static void reportRequestSuccess(String position) {
        Analytics.onEventWithValue("AD_REQUEST_SUCCESS", "position", position);
    }

    public static void reportShow(String position) {
        Analytics.onEventWithValue("AD_SHOW", "position", position);
    }

    public static void reportClick(String position) {
        Analytics.onEventWithValue("AD_CLICK", "position", position);
    }
}
