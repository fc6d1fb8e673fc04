/*
 * Reads device and app facts for callers: the maker and model, the SDK level, and, through the
 * Application that NanoInject holds, the installed version code and name plus two manifest
 * meta-data values. Each package lookup catches its lookup failure and falls back to a default (0,
 * "", or "00") instead of passing the exception on.
 */
package com.prirenix.landevan.utils;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import platform.nanoinject.NanoInject;

public class AppUtils {

    /**
     * Joins the two with a hyphen, e.g. maker Foo and model Bar give "Foo-Bar".
     */
    public static String getDeviceModel() {
        return Build.MANUFACTURER + "-" + Build.MODEL;
    }

    public static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }


    public static int getAppVersion() {
        Application application = NanoInject.instance().get(Application.class);
        PackageManager packageManager = application.getPackageManager();
        // Left at 0 when getPackageInfo throws, since the catch does not touch it.
        int appVersion = 0;
        try {
            PackageInfo packInfo = packageManager.getPackageInfo(application.getPackageName(), 0);
            appVersion = packInfo.versionCode;
        } catch (Exception e) {
        }
        return appVersion;
    }

    public static String getAppVersionName() {
        Application application = NanoInject.instance().get(Application.class);
        PackageManager packageManager = application.getPackageManager();
        // Left empty when getPackageInfo throws.
        String appVersion = "";
        try {
            PackageInfo packInfo = packageManager.getPackageInfo(application.getPackageName(), 0);
            appVersion = packInfo.versionName;
        } catch (Exception e) {
        }
        return appVersion;
    }

    /**
     * Reads the APP_ID integer meta-data and pads it to at least two digits, e.g. 5 becomes "05"
     * and 123 stays "123"; a missing package or key leaves 0, giving "00".
     */
    public static String getChannel() {
        Application application = NanoInject.instance().get(Application.class);
        PackageManager pm = application.getPackageManager();
        int channel = 0;
        try {
            ApplicationInfo info = pm.getApplicationInfo(application.getPackageName(), PackageManager.GET_META_DATA);
            channel = info.metaData.getInt("APP_ID");
        } catch (PackageManager.NameNotFoundException e) {

        }
        String sChannel = String.format("%02d", channel);
        return sChannel;
    }

    /**
     * Reads the APP_KEY string meta-data; a package that is not found leaves "".
     */
    public static String getAppkey() {
        Application application = NanoInject.instance().get(Application.class);
        PackageManager pm = application.getPackageManager();
        String appkey = "";
        try {
            ApplicationInfo info = pm.getApplicationInfo(application.getPackageName(), PackageManager.GET_META_DATA);
            appkey = info.metaData.getString("APP_KEY");
        } catch (PackageManager.NameNotFoundException e) {

        }
        return appkey;
    }
}
