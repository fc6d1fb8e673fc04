package com.prirenix.app000005.common.guide.classitems;

import com.prirenix.app000005.account.AccountManager;
import com.prirenix.app000005.active.FreshSignActivity;
import com.prirenix.app000005.common.ConfigManager;
import com.prirenix.app000005.common.guide.PageQueueClassItem;
import com.prirenix.app000005.common.guide.PageQueueItem;
import com.prirenix.app000005.common.utils.PreferenceUtils;

public class FreshSignInGiftClassItem extends PageQueueClassItem {

    public FreshSignInGiftClassItem() {
        super(FreshSignActivity.class);
    }

    @Override
    public PageQueueItem.QueueCode getQueueCode() {
        return PageQueueItem.QueueCode.NEXT;
    }

    @Override
    public boolean shouldShow() {
        // Without config or gift info the page never shows.
        if (ConfigManager.getInstance().getAppConfig() != null
                && ConfigManager.getInstance().getAppConfig().signNewWelfareInfo != null) {
            long lastShowTime;
            // Logged-out users share the "-1" key; each logged-in user has their own timestamp.
            if (!(AccountManager.getInstance().isLoggedIn())) {
                lastShowTime = PreferenceUtils.getLong("sign_new_welfare_time_-1", 0L);
            } else {
                lastShowTime = PreferenceUtils.getLong("sign_new_welfare_time_" + AccountManager.getInstance().getUserId(), 0L);
            }
            // With no stored time (0), any positive end time makes the page show.
            long endTime = ConfigManager.getInstance().getSignNewWelfareTime();
            return (endTime > lastShowTime);
        }

        return false;
    }
}
