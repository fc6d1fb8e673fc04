/*
 * Shows RedPackageActivity once, when the config app name is non-empty, and ends the queue after
 * it closes.
 */
package com.prirenix.app000005.common.guide.trigger;

import android.text.TextUtils;

import com.prirenix.app000005.active.RedPackageActivity;
import com.prirenix.app000005.common.ConfigManager;
import com.prirenix.app000005.common.guide.ActivityGuideItem;
import com.prirenix.app000005.common.utils.PreferenceUtils;

public class RedPackageGuide extends ActivityGuideItem {

    public RedPackageGuide() {
        super(RedPackageActivity.class);
    }

    @Override
    public boolean shouldShow() {
        if (!PreferenceUtils.getBoolean("RedPackageActivity", false) && !TextUtils.isEmpty(ConfigManager.getInstance().getAppName())) {
            // The flag is written inside shouldShow, so it is set as soon as the check returns
            // true, before the activity has opened.
            PreferenceUtils.putBoolean("RedPackageActivity", true);
            return true;
        }
        return false;
    }

    @Override
    public Result getResult() {
        return Result.BREAK;
    }
}
