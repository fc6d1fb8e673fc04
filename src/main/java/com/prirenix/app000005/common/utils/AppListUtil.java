/*
 * Lists the installed apps that count as user apps and packs each one's display label, package
 * name and version into a plain AppInfo holder. getUserInstalledApps walks every package that
 * PackageManager reports and keeps only those that isUserApp accepts.
 */
package com.prirenix.app000005.common.utils;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.prirenix.MainApplication;

import java.util.ArrayList;
import java.util.List;

public class AppListUtil {

    public static List<AppInfo> getUserInstalledApps() {
        List<AppInfo> result = new ArrayList<>();
        PackageManager packageManager = MainApplication.getAppContext().getPackageManager();
        List<PackageInfo> packages = packageManager.getInstalledPackages(0);

        for (PackageInfo packageInfo : packages) {
            if (isUserApp(packageInfo.applicationInfo)) {
                AppInfo appInfo = new AppInfo();
                // The label is resolved through PackageManager, so it is the name the user sees
                // rather than the package name.
                appInfo.appName = packageInfo.applicationInfo.loadLabel(packageManager).toString();
                appInfo.packageName = packageInfo.packageName;
                appInfo.versionName = packageInfo.versionName;
                appInfo.versionCode = packageInfo.versionCode;
                result.add(appInfo);
            }
        }
        return result;
    }

    public static boolean isUserApp(ApplicationInfo applicationInfo) {
        // System apps that have received an update are counted as user apps; any other app
        // qualifies only when it lacks the system flag.
        if ((applicationInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0) {
            return true;
        } else return (applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0;
    }

    public static class AppInfo {
        public String appName = "";
        public String packageName = "";
        public String versionName = "";
        public int versionCode = 0;
    }
}
