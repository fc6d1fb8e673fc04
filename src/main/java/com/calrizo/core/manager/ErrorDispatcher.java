/*
 * A shared instance that writes each error to Android's error log under a fixed tag as code,
 * colon, message, and keeps nothing.
 */
package com.calrizo.core.manager;

import android.util.Log;

import com.calrizo.ad.error.AdError;

/**
 * Reports SDK errors that have no ad listener to go to (such as a bad SdkConfig) in the log.
 */
public class ErrorDispatcher {

    private static final ErrorDispatcher INSTANCE = new ErrorDispatcher();

    public static ErrorDispatcher getInstance() {
        return INSTANCE;
    }

    public void dispatch(AdError error) {
        Log.e("CalrizoSdk", error.getCode() + ": " + error.getMessage());
    }
}
