/*
 * Shows OldUserGuideActivity to logged-out users who have not seen it, and only when the config
 * feature switch is on. Once the guide is shown it continues the queue with NEXT.
 */
package com.prirenix.app000005.common.guide.trigger;

import com.prirenix.app000005.account.AccountManager;
import com.prirenix.app000005.active.OldUserGuideActivity;
import com.prirenix.app000005.common.ConfigManager;
import com.prirenix.app000005.common.guide.ActivityGuideItem;
import com.prirenix.app000005.common.utils.PreferenceUtils;

// 老用户
public class OldUserGuide extends ActivityGuideItem {

    public OldUserGuide() {
        super(OldUserGuideActivity.class);
    }

    @Override
    public boolean shouldShow() {
        // A logged-in check also writes the flag, so a user who was once logged in is not shown
        // the guide after logging out.
        if (AccountManager.getInstance().isLoggedIn() || PreferenceUtils.getBoolean(targetActivity.getSimpleName(), false)) {
            PreferenceUtils.putBoolean(targetActivity.getSimpleName(), true);
            return false;
        }
        return ConfigManager.getInstance().isFeatureEnabled();
    }

    @Override
    public Result getResult() {
        return Result.NEXT;
    }
}
