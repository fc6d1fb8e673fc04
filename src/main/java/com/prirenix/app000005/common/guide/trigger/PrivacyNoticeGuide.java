/*
 * Shows PrivacyNoticeActivity until the "privacy_show" preference is true, and ends the queue
 * after it closes.
 */
package com.prirenix.app000005.common.guide.trigger;

import com.prirenix.app000005.active.PrivacyNoticeActivity;
import com.prirenix.app000005.common.guide.ActivityGuideItem;
import com.prirenix.app000005.common.utils.PreferenceUtils;

public class PrivacyNoticeGuide extends ActivityGuideItem {
    private boolean privacyShown;

    public PrivacyNoticeGuide() {
        super(PrivacyNoticeActivity.class);
    }

    @Override
    public boolean shouldShow() {
        privacyShown = PreferenceUtils.getBoolean("privacy_show", false);
        if (privacyShown) {
            return false;
        }
        return true;
    }

    @Override
    public Result getResult() {
        // BREAK stops the queue, so items after this one only run on a later enqueue.
        return Result.BREAK;
    }

}
