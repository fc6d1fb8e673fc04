/*
 * Always opens RequestAuthorizationActivity, then continues the queue with NEXT.
 */
package com.prirenix.app000005.common.guide.trigger;

import com.prirenix.app000005.active.RequestAuthorizationActivity;
import com.prirenix.app000005.common.guide.ActivityGuideItem;

public class RequestAuthorizationGuide extends ActivityGuideItem {
    public RequestAuthorizationGuide() {
        super(RequestAuthorizationActivity.class);
    }

    @Override
    public Result getResult() {
        return Result.NEXT;
    }

    @Override
    public boolean shouldShow() {
        // No stored flag, so this item runs on every queue that contains it.
        return true;
    }
}
