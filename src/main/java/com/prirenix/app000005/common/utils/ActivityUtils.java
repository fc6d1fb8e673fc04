/*
 * Every start call ends in Activity.startActivity or startActivityForResult, with the intent built
 * by createIntent from the target class and an optional bundle. Overloads without a bundle pass
 * null, which createIntent skips, so the intent carries no extras. hideSoftInput closes the
 * keyboard for the activity's window.
 */
package com.prirenix.app000005.common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.inputmethod.InputMethodManager;

/**
 * Starts screens with an optional bundle of extras; start and startActivity are one call.
 */
public class ActivityUtils {

    public static void startActivity(Activity activity, Class<?> cls) {
        startActivity(activity, cls, null);
    }

    public static void startActivity(Activity activity, Class<?> cls, Bundle bundle) {
        activity.startActivity(createIntent(activity, cls, bundle));
    }

    /**
     * Starts a ready-made intent unchanged, for callers that set flags or extras themselves.
     */
    public static void startActivity(Activity activity, Intent intent) {
        activity.startActivity(intent);
    }

    public static void start(Activity activity, Class<?> cls) {
        startActivity(activity, cls, null);
    }

    public static void start(Activity activity, Class<?> cls, Bundle bundle) {
        startActivity(activity, cls, bundle);
    }

    public static void startActivityForResult(Activity activity, Intent intent, int requestCode) {
        activity.startActivityForResult(intent, requestCode);
    }

    public static void startActivityForResult(Activity activity, Class<?> cls, int requestCode) {
        startActivityForResult(activity, cls, null, requestCode);
    }

    public static void startActivityForResult(Activity activity, Class<?> cls, Bundle bundle, int requestCode) {
        activity.startActivityForResult(createIntent(activity, cls, bundle), requestCode);
    }

    public static void startForResult(Activity activity, Class<?> cls, Bundle bundle, int requestCode) {
        startActivityForResult(activity, cls, bundle, requestCode);
    }

    public static void hideSoftInput(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The decor view's token names the whole window, so the keyboard closes whichever field
        // opened it.
        imm.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
    }

    private static Intent createIntent(Activity activity, Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(activity, cls);
        if (bundle != null) {
            // Copies every key of the bundle into the intent's extras; a null bundle leaves the
            // intent with none.
            intent.putExtras(bundle);
        }
        return intent;
    }
}
