/*
 * Reads the app's version name and code from the PackageManager and builds a device identifier.
 * The identifier falls back from the telephony device id to the Wi-Fi MAC address and then to
 * ANDROID_ID.
 */
package com.prirenix.app000005.common.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.prirenix.MainApplication;

public class Version {

    public static String getVersionName() {
        Context context = MainApplication.getInstance();

        PackageManager pm = context.getPackageManager();
        // Stays "" if the package lookup fails.
        String versionName = "";
        try {
            PackageInfo packInfo = pm.getPackageInfo(context.getPackageName(), 0);
            Log.d("Version", "versionName = " + packInfo.versionName);
            versionName = packInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            Log.e("Version", "Can't get version name");
        }

        return versionName;
    }

    public static int getVersionCode() {
        Context context = MainApplication.getInstance();

        PackageManager pm = context.getPackageManager();
        // Stays 0 if the package lookup fails.
        int versionCode = 0;
        try {
            PackageInfo packInfo = pm.getPackageInfo(context.getPackageName(), 0);
            Log.d("Version", "versionCode = " + packInfo.versionCode);
            versionCode = packInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            Log.e("Version", "Can't get version code");
        }

        return versionCode;
    }

    public static String getDeviceId() {
        Context context = MainApplication.getInstance();

        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String device_id = tm.getDeviceId();
        // An empty or null device id falls back to the Wi-Fi MAC; any exception while reading it
        // is ignored and the chain moves on.
        if (TextUtils.isEmpty(device_id)) {
            try {
                WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                String mac = wifi.getConnectionInfo().getMacAddress();
                // That one fixed address is not accepted as an id, so the chain goes on to
                // ANDROID_ID.
                if (!"02:00:00:00:00:00".equals(mac)) device_id = mac;
            } catch (Exception e) {
            }
        }
        // Last fallback, used when neither the device id nor the MAC gave a value.
        if (TextUtils.isEmpty(device_id)) {
            device_id = Settings.Secure.getString(context.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
        }
        return device_id;
    }
}
