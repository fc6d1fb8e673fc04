/*
 * Shows short toasts from the application context, so callers need no Activity; the text is given
 * either as a string or as a string resource id.
 */
package com.prirenix.app000005.common.utils;

import android.content.Context;
import android.support.annotation.StringRes;
import android.widget.Toast;

import com.prirenix.MainApplication;

public class LToast {

    public static void showToast(String text) {
        Context context = MainApplication.getInstance().getApplicationContext();
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(@StringRes int text) {
        Context context = MainApplication.getInstance().getApplicationContext();
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void showDebugToast(String text) {
    }
}
