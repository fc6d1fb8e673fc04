/*
 * Decides whether the FreshSignActivity guide step is shown. It shows only when the config has a
 * sign-in welfare object and the config timestamp is later than the last show time stored for the
 * current user, or for the key ending in -1 when logged out. The step always reports NEXT.
 */
package com.prirenix.app000005.common.guide.classitems;

import com.prirenix.app000005.account.AccountManager;
import com.prirenix.app000005.active.FreshSignActivity;
import com.prirenix.app000005.common.ConfigManager;
import com.prirenix.app000005.common.guide.ActivityGuideItem;
import com.prirenix.app000005.common.utils.PreferenceUtils;

public class FreshSignInGiftClassItem extends ActivityGuideItem {

    public FreshSignInGiftClassItem() {
        super(FreshSignActivity.class);
    }

    @Override
    public Result getResult() {
        return Result.NEXT;
    }

    @Override
    public boolean shouldShow() {
        // Without a config or its welfare info the step is never shown.
        if (ConfigManager.getInstance().getConfig() != null
                && ConfigManager.getInstance().getConfig().signNewwelfareInfo != null) {
            long lastShowTime;
            // Logged-out users share the key suffix -1; logged-in users get a key ending in their
            // user id.
            if (!(AccountManager.getInstance().isLoggedIn())) {
                lastShowTime = PreferenceUtils.getLong("sign_new_welfare_time_-1", 0L);
            } else {
                lastShowTime = PreferenceUtils.getLong("sign_new_welfare_time_" + AccountManager.getInstance().getUserId(), 0L);
            }
            // A missing stored time reads as 0, so any positive config timestamp makes the step
            // show.
            long endTime = ConfigManager.getInstance().getTimestamp();
            return (endTime > lastShowTime);
        }

        return false;
    }
}
