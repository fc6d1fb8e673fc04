/*
 * Shows UpdateGiftActivity whenever the config comment switch is on, then continues the queue with
 * NEXT.
 */
package com.prirenix.app000005.common.guide.trigger;

import com.prirenix.app000005.active.UpdateGiftActivity;
import com.prirenix.app000005.common.ConfigManager;
import com.prirenix.app000005.common.guide.ActivityGuideItem;

public class UpdateGiftGuide extends ActivityGuideItem {
    public UpdateGiftGuide() {
        super(UpdateGiftActivity.class);
    }

    @Override
    public boolean shouldShow() {
        return ConfigManager.getInstance().isCommentEnabled();
    }

    @Override
    public Result getResult() {
        return Result.NEXT;
    }
}
