/*
 * Shows FreshSignActivity when the config carries sign welfare info and the config timestamp is
 * newer than the last time stored for this user. Logged-out users share one key ending in -1, and
 * logged-in users get a key ending in their uid. It only reads that stored time, and after showing
 * it continues the queue with NEXT.
 */
package com.prirenix.app000005.common.guide.trigger;

import com.prirenix.app000005.account.AccountManager;
import com.prirenix.app000005.active.FreshSignActivity;
import com.prirenix.app000005.common.ConfigManager;
import com.prirenix.app000005.common.guide.ActivityGuideItem;
import com.prirenix.app000005.common.utils.PreferenceUtils;

public class FreshSignGuide extends ActivityGuideItem {
    public FreshSignGuide() {
        super(FreshSignActivity.class);
    }

    @Override
    public boolean shouldShow() {
        if (ConfigManager.getInstance().getConfig() != null && ConfigManager.getInstance().getConfig().signNewwelfareInfo != null) {
            String key;
            if (!AccountManager.getInstance().isLoggedIn()) {
                key = "sign_new_welfare_time_-1";
            } else {
                key = "sign_new_welfare_time_" + AccountManager.getInstance().getUid();
            }
            // A missing key reads as 0, so any positive config timestamp shows the guide: a
            // timestamp of 5000 against a stored 0 returns true.
            long lastTICK = PreferenceUtils.getLong(key, 0L);
            if (ConfigManager.getInstance().getTimestamp() > lastTICK) {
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
