/*
 * Asks the app-wide context for the connectivity service and names the active network;
 * isWifiConnected builds on that name.
 */
package com.prirenix.app000005.common.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.prirenix.MainApplication;

public class NetworkUtils {

    /**
     * "WIFI", "MOBILE" or another type name of the active network; "" when offline.
     */
    public static String getNetworkType() {
        ConnectivityManager cm = (ConnectivityManager) MainApplication.getAppContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // String.valueOf turns a null type name into text instead of throwing, and upper-casing
        // makes the WIFI comparison exact; a network that is present but not connected counts as
        // offline.
        return info != null && info.isConnected() ? String.valueOf(info.getTypeName()).toUpperCase() : "";
    }

    public static boolean isWifiConnected() {
        return "WIFI".equals(getNetworkType());
    }
}
