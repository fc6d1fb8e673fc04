/*
 * Fetches the server config on each load and spreads it across the app. One data string is parsed
 * twice: once as the AppConfig that ConfigManager saves, and once as the HomeConfig whose parts go
 * to ConfigManager, to three screens' search hints and to two sticky bus events. loadedAt marks
 * the last success and lets onTabShown skip a load while the config is fresh. refresh and
 * refreshRedDot are plain loads.
 */
package com.prirenix.app000005.common;

import com.alibaba.fastjson.JSON;
import com.prirenix.app000005.common.api.ApiRequest;
import com.prirenix.app000005.common.model.AppConfig;
import com.prirenix.app000005.common.model.BottomIconList;
import com.prirenix.app000005.common.model.HomeConfig;
import com.prirenix.app000005.common.model.ShareAdHolder;
import com.prirenix.app000005.essence.EssenceFragment;
import com.prirenix.app000005.find.CategoriesFragment;
import com.prirenix.app000005.search.SearchActivity;

import java.util.HashMap;

import de.greenrobot.event.EventBus;
import platform.http.callback.HttpCallback;
import platform.http.response.HttpResponse;
import platform.http.response.HttpSuccessResponse;

/**
 * The server config of the start: fetched from /conn_info/get, whose data holds both the AppConfig
 * that ConfigManager keeps and the home parts (bottom tags, red dots, search hint, share ad) that
 * it hands on. The callback set last hears how each load ended.
 */
public class AppStartup {

    /**
     * Holds one listener only; setting another replaces it, and null stops the forwarding.
     */
    private static HttpCallback callback;
    /**
     * Stays 0 until a load succeeds, so onTabShown treats a config that was never loaded as stale.
     */
    private static long loadedAt;

    /** Reads the config kept from the last run; it serves until a load succeeds. */
    public static void init() {
        ConfigManager.getInstance();
    }

    public static void setCallback(HttpCallback httpCallback) {
        callback = httpCallback;
    }

    public static void load() {
        new ApiRequest(ApiRequest.CONN_INFO_PATH).get(null, new HttpCallback() {
            @Override
            protected void onSucceeded(HttpSuccessResponse response) {
                loadedAt = System.currentTimeMillis();
                String data = response.rootObject.data;
                // Both classes are parsed from the same string, and each picks only the fields it
                // declares.
                ConfigManager.getInstance().saveConfig(JSON.parseObject(data, AppConfig.class));
                HomeConfig homeConfig = JSON.parseObject(data, HomeConfig.class);
                ConfigManager.getInstance().applyRemoteConfig(homeConfig);
                // The three search boxes share one hint text, set here in static fields that they
                // read.
                EssenceFragment.searchHint = homeConfig.channelSearch.text;
                CategoriesFragment.searchHint = homeConfig.channelSearch.text;
                SearchActivity.hintKeyword = homeConfig.channelSearch.text;
                // Sticky, so a screen that registers after this load still gets the latest bottom
                // icons and share ads.
                EventBus.getDefault().postSticky(new BottomIconList(homeConfig.bottomIconInfo));
                EventBus.getDefault().postSticky(new ShareAdHolder(homeConfig.shareAds));
            }

            @Override
            public void onResult(HttpResponse response) {
                // Forwarded whatever the outcome, failed loads too, while only onSucceeded applies
                // the data.
                super.onResult(response);
                if (callback != null) {
                    callback.onResult(response);
                }
            }
        });
    }

    public static void refresh() {
        load();
    }

    public static void refreshRedDot() {
        load();
    }

    /** A tab that shows red dots refreshes them once the config is older than the cache time. */
    public static void onTabShown() {
        // With a cache time of 60000 ms, for example, a tab shown 59 s after the last success does
        // nothing, and one shown 61 s after loads again.
        if (System.currentTimeMillis() - loadedAt > ConfigManager.cacheTimeout) {
            load();
        }
    }

    /** Tells the server that the new replies behind the red dot id have been seen. */
    public static void clearMessageRemind(String id, HttpCallback httpCallback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("id", id);
        new ApiRequest("/message/clear_remind").get(params, httpCallback);
    }
}
