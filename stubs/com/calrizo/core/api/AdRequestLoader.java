package com.calrizo.core.api;

import com.calrizo.config.AdErrorCode;
import com.calrizo.network.callback.RequestCallback;

/**
 * Stand-in for the ad SDK's request loader and its ad server (ads are a service that is not
 * rebuilt): no request reaches a server and every one answers that no ad was filled, so the
 * caller's failure path runs.
 */
public class AdRequestLoader {

    public static void request(String url, RequestCallback callback) {
        callback.postError(AdErrorCode.ERROR_CODE_2011, AdErrorCode.ERROR_MESSAGE_2011);
    }
}
