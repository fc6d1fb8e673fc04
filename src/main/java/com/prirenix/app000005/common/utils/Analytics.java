/*
 * Sends app events to two sinks: the offline EventLogger and Umeng's MobclickAgent, using the
 * application context from MainApplication. Most methods build a string map and give the same
 * event name and map to both sinks, while push events reach EventLogger through its own logPush
 * call. Impression messages take a separate path: logOfflineEvent writes each one on a background
 * thread and, on every hundredth call, also schedules an upload of pending logs, keeping the count
 * in a static field.
 */
package com.prirenix.app000005.common.utils;

import com.prirenix.MainApplication;
import com.umeng.analytics.MobclickAgent;
import platform.offlinelog.EventLogger;
import platform.offlinelog.ImpressLogger;

import java.util.HashMap;
import java.util.Map;

public class Analytics {

    public static void onEvent(String event) {
        EventLogger.onEvent(event);
        MobclickAgent.onEvent(MainApplication.getAppContext(), event);
    }

    public static void onEventWithValue(String event, String key, String value) {
        Map<String, String> map = new HashMap<>();
        map.put(key, value);
        EventLogger.logEvent(event, map);
        MobclickAgent.onEvent(MainApplication.getAppContext(), event, map);
    }

    public static void onEventWithMap(String event, Map<String, String> map) {
        EventLogger.logEvent(event, map);
        MobclickAgent.onEvent(MainApplication.getAppContext(), event, map);
    }

    /**
     * Copies the caller's map, or starts an empty one, so adding the count key never changes the
     * map the caller passed in.
     */
    public static void onEventWithCount(String eventId, Map<String, String> kv, int count) {
        if (kv == null) {
            kv = new HashMap<String, String>();
        } else {
            kv = new HashMap<String, String>(kv);
        }
        // The count is sent as a string under "__ct__", so a count of 3 becomes "3".
        kv.put("__ct__", count + "");
        EventLogger.logEvent(eventId, kv);
        MobclickAgent.onEvent(MainApplication.getAppContext(), eventId, kv);
    }

    /**
     * Umeng receives the push id inside a map under PUSH_ID, while EventLogger gets it as a
     * separate argument.
     */
    public static void onPushEvent(String event, String pushId) {
        Map<String, String> map = new HashMap<>();
        map.put("PUSH_ID", pushId);
        MobclickAgent.onEvent(MainApplication.getAppContext(), event, map);
        EventLogger.logPush(event, pushId);
    }

    // log, logEvent and logEventWithParams are the push receivers' names for the two above.
    public static void log(String event, String pushId) {
        onPushEvent(event, pushId);
    }

    public static void logEvent(String event, String pushId) {
        onPushEvent(event, pushId);
    }

    public static void logEventWithParams(String event, Map<String, String> map) {
        onEventWithMap(event, map);
    }

    public static void onPageStart(String name) {
        Map<String, String> map = new HashMap<>();
        map.put("name", name);
        MobclickAgent.onEvent(MainApplication.getAppContext(), "page_start", map);
        EventLogger.logEvent("page_start", map);
    }

    public static void onPageEnd(String name) {
        Map<String, String> map = new HashMap<>();
        map.put("name", name);
        MobclickAgent.onEvent(MainApplication.getAppContext(), "page_end", map);
        EventLogger.logEvent("page_end", map);
    }

    /**
     * Counts accepted calls to logOfflineEvent since the last upload was scheduled.
     */
    private static int eventCount = 0;

    public static void logOfflineEvent(final String message) {
        // Null or empty messages are dropped and do not advance the counter.
        if (message == null || message.length() == 0) {
            return;
        }
        eventCount++;
        AsyncExecutor.INSTANCE.runInBackground(new Runnable() {
            @Override
            public void run() {
                // Errors inside the background task are printed and swallowed, so they never reach
                // the caller.
                try {
                    ImpressLogger.logImpress(message);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Starting from 0, the 100th accepted message also schedules an upload and resets the
        // counter, so an upload is queued once per 100 messages.
        if (eventCount >= 100) {
            AsyncExecutor.INSTANCE.runInBackground(new Runnable() {
                @Override
                public void run() {
                    try {
                        ImpressLogger.uploadPendingLogs();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            eventCount = 0;
        }
    }
}
