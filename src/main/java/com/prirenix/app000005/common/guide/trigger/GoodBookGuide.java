/*
 * Decides whether GoodBookActivity shows, checking the splash pop config first and then the tab
 * pop config, each only when its schema is non-empty. Each case has its own preference flag. It
 * only reads those flags, and after showing it continues with NEXT.
 */
package com.prirenix.app000005.common.guide.trigger;

import android.text.TextUtils;

import com.prirenix.app000005.active.GoodBookActivity;
import com.prirenix.app000005.common.ConfigManager;
import com.prirenix.app000005.common.guide.ActivityGuideItem;
import com.prirenix.app000005.common.model.AppConfig;
import com.prirenix.app000005.common.utils.PreferenceUtils;

/**
 * Shared static switch; when false shouldShow returns false before either config is checked.
 */
public class GoodBookGuide extends ActivityGuideItem {
    public static boolean enabled = true;

    public GoodBookGuide() {
        super(GoodBookActivity.class);
    }

    @Override
    public boolean shouldShow() {
        AppConfig.PopInfo popInfo = ConfigManager.getInstance().getSplashConfig();
        AppConfig.IndexPopInfo indexPopInfo = ConfigManager.getInstance().getTabConfig();
        if (enabled && popInfo != null && !TextUtils.isEmpty(popInfo.schema)) {
            // The splash case uses the bare class name "GoodBookActivity" as its flag, so once set
            // it hides every later splash pop.
            boolean hasShown = PreferenceUtils.getBoolean(targetActivity.getSimpleName(), false);
            if (!hasShown) {
                return true;
            }
        }
        if (!enabled) {
            return false;
        }
        if (indexPopInfo != null && !TextUtils.isEmpty(indexPopInfo.schema)) {
            // The tab case appends ctime to the class name, so a ctime of 1500 checks
            // "GoodBookActivity1500" and each new ctime can show again.
            boolean hasShown = PreferenceUtils.getBoolean(targetActivity.getSimpleName() + indexPopInfo.ctime, false);
            if (!hasShown) {
                return true;
            }
        }
        return false;
    }

    @Override
    public Result getResult() {
        return Result.NEXT;
    }
}
