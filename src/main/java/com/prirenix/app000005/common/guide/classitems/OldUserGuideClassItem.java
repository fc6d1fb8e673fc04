/*
 * Decides whether the OldUserGuideActivity step is shown. It can show only to a logged-out user
 * whose preference flag, keyed by the activity's simple name, is not yet set, and then only if the
 * config feature is enabled.
 */
package com.prirenix.app000005.common.guide.classitems;

import com.prirenix.app000005.account.AccountManager;
import com.prirenix.app000005.active.OldUserGuideActivity;
import com.prirenix.app000005.common.ConfigManager;
import com.prirenix.app000005.common.guide.ActivityGuideItem;
import com.prirenix.app000005.common.utils.PreferenceUtils;

public class OldUserGuideClassItem extends ActivityGuideItem {

    public OldUserGuideClassItem() {
        super(OldUserGuideActivity.class);
    }

    @Override
    public Result getResult() {
        return Result.NEXT;
    }

    @Override
    public boolean shouldShow() {
        if (!AccountManager.getInstance().isLoggedIn() && !PreferenceUtils.getBoolean(targetActivity.getSimpleName(), false)) {
            return ConfigManager.getInstance().isFeatureEnabled();
        } else {
            // Once the user is logged in or the flag is already true, the flag is written as true,
            // so later calls return false even after logging out.
            PreferenceUtils.putBoolean(targetActivity.getSimpleName(), true);
            return false;
        }
    }
}
