/*
 * A base response callback whose parse-failure hook logs a jsonParseFailed event holding the
 * request and response, then hands over to the parent's handling.
 */
package com.prirenix.app000005.common.callback;

import com.prirenix.app000005.account.AccountManager;

import java.util.HashMap;

import platform.http.callback.ResponseCallback;
import platform.http.model.HttpExchange;
import platform.offlinelog.EventLogger;

public abstract class JsonParseFailureCallback<T> extends ResponseCallback<T> {
    @Override
    protected void onParseError(HttpExchange exchange) {
        HashMap<String, String> map = new HashMap<String, String>();
        long timestamp = System.currentTimeMillis();
        String userId = AccountManager.getInstance().getUid();
        // The key joins uid and time, so uid "42" at 1000 ms gives "42,1000", and the one-entry
        // map differs per failure.
        String key = userId+","+timestamp;

        String value = "request=="+exchange.request +"    response=="+exchange.response;
        map.put(key,value);

        EventLogger.logEvent("jsonParseFailed", map);

        super.onParseError(exchange);
    }
}
