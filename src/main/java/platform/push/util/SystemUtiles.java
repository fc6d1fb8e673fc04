package platform.push.util;

import android.os.Build;

/**
 * Which maker's system the device runs, for the push statistics.
 */
public class SystemUtiles {
    public static boolean isMIUI() {
        return "xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static boolean isEMUI() {
        return "huawei".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static boolean isFLYME() {
        return "meizu".equalsIgnoreCase(Build.MANUFACTURER);
    }
}
