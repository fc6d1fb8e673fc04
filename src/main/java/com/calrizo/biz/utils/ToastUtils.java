/*
 * Reads the context from SdkContext on each call, so a toast requested before init is dropped
 * without an error.
 */
package com.calrizo.biz.utils;

import android.content.Context;
import android.widget.Toast;

import com.calrizo.SdkContext;

/**
 * Short toasts in the context the host gave at init; none before init.
 */
public class ToastUtils {

    public static void show(String text) {
        Context context = SdkContext.getInstance().getContext();
        if (context != null) {
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
        }
    }
}
