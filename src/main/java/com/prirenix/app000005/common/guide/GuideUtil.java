/*
 * Shows a guide screen once per app version and guide layout. Each method builds a preference key
 * from the version name and layout ID. If that key is unset, it launches the portrait or landscape
 * guide activity with the layout ID in the extras, then sets the key. Because the key includes the
 * version name, a new version shows every guide again.
 */
package com.prirenix.app000005.common.guide;

import android.app.Activity;
import android.os.Bundle;

import com.prirenix.app000005.common.utils.ActivityUtils;
import com.prirenix.app000005.common.utils.PreferenceUtils;
import com.prirenix.app000005.common.utils.Version;

public class GuideUtil {

    /**
     * Request code constant for guide launches; showGuideForResult takes its code as a parameter
     * rather than reading this.
     */
    public static final int GUIDEREQUESTCODE = 1000;

    /**
     * 第一次启动显示引导图
     *
     * @param activity
     * @param guideLayoutID 新手引导的layoutid
     */

    public static void showGuide(Activity activity, int guideLayoutID) {

        // For example, version "1.2" and layout 5 give the key "1.2_5", so each layout is tracked
        // separately for each version.
        String spName = Version.getVersionName() + "_" + guideLayoutID;
        boolean isIDHaveShowed = PreferenceUtils.getBoolean(spName, false);
        if (!isIDHaveShowed) {
            Bundle bundle = new Bundle();
            bundle.putInt("guideLayoutID", guideLayoutID);
            ActivityUtils.startActivity(activity, InnerGuideActivity.class, bundle);
            // The flag is set right after the launch request, not when the guide closes, so a
            // guide the user leaves early is still not shown again.
            PreferenceUtils.putBoolean(spName, true);
        }
    }

    /**
     * 第一次启动显示引导图
     *
     * @param activity
     * @param guideLayoutID 新手引导的layoutid
     */

    public static void showGuideForResult(Activity activity, int guideLayoutID, int requestCode) {

        String spName = Version.getVersionName() + "_" + guideLayoutID;
        boolean isIDHaveShowed = PreferenceUtils.getBoolean(spName, false);
        if (!isIDHaveShowed) {
            Bundle bundle = new Bundle();
            bundle.putInt("guideLayoutID", guideLayoutID);
            ActivityUtils.startActivityForResult(activity, InnerGuideActivity.class, bundle, requestCode);
            PreferenceUtils.putBoolean(spName, true);
        }
    }


    /**
     * 第一次启动显示引导图-横屏的适配
     *
     * @param activity
     * @param guideLayoutID 新手引导的layoutid
     */
    public static void showGuideLandscape(Activity activity, int guideLayoutID) {

        String spName = Version.getVersionName() + "_" + guideLayoutID;
        boolean isIDHaveShowed = PreferenceUtils.getBoolean(spName, false);
        if (!isIDHaveShowed) {
            Bundle bundle = new Bundle();
            bundle.putInt("guideLayoutID", guideLayoutID);
            ActivityUtils.startActivity(activity, InnerGuideLandscapeActivity.class, bundle);
            PreferenceUtils.putBoolean(spName, true);
        }
    }
}
