package com.prirenix.app000005.common.guide;

import android.app.Activity;
import android.os.Bundle;

import com.prirenix.app000005.common.utils.IntentUtils;
import com.prirenix.app000005.common.utils.SharedPreferencesHelper;
import com.prirenix.app000005.common.utils.Version;

public class GuideUtil {

    public static final int GUIDEREQUESTCODE = 1000;

    /**
     * 第一次启动显示引导图
     *
     * @param activity
     * @param guideLayoutID 新手引导的layoutid
     */

    public static void showGuide(Activity activity, int guideLayoutID) {

        String spName = Version.getVersionName() + "_" + guideLayoutID;
        boolean isIDHaveShowed = SharedPreferencesHelper.getBoolean(spName, false);
        if (!isIDHaveShowed) {
            Bundle bundle = new Bundle();
            bundle.putInt("guideLayoutID", guideLayoutID);
            IntentUtils.to(activity, InnerGuideActivity.class, bundle);
            SharedPreferencesHelper.setBoolean(spName, true);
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
        boolean isIDHaveShowed = SharedPreferencesHelper.getBoolean(spName, false);
        if (!isIDHaveShowed) {
            Bundle bundle = new Bundle();
            bundle.putInt("guideLayoutID", guideLayoutID);
            IntentUtils.toForResult(activity, InnerGuideActivity.class, bundle, requestCode);
            SharedPreferencesHelper.setBoolean(spName, true);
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
        boolean isIDHaveShowed = SharedPreferencesHelper.getBoolean(spName, false);
        if (!isIDHaveShowed) {
            Bundle bundle = new Bundle();
            bundle.putInt("guideLayoutID", guideLayoutID);
            IntentUtils.to(activity, InnerGuideLandscapeActivity.class, bundle);
            SharedPreferencesHelper.setBoolean(spName, true);
        }
    }
}
