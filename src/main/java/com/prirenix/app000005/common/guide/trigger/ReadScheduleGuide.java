/*
 * Shows ReadScheduleActivity when a stored reading progress has both content and a schema and the
 * class-name flag is unset. It continues with NEXT.
 */
package com.prirenix.app000005.common.guide.trigger;

import android.text.TextUtils;

import com.prirenix.app000005.active.ReadScheduleActivity;
import com.prirenix.app000005.common.guide.ActivityGuideItem;
import com.prirenix.app000005.common.utils.PreferenceUtils;
import com.prirenix.app000005.personalcenter.model.LoginResponse;

public class ReadScheduleGuide extends ActivityGuideItem {
    /**
     * Static and shared: it must be set before the queue reaches this item, and a null value hides
     * the guide.
     */
    public static LoginResponse.ReadProgress schedule;

    public ReadScheduleGuide() {
        super(ReadScheduleActivity.class);
    }

    @Override
    public boolean shouldShow() {
        if (schedule == null || TextUtils.isEmpty(schedule.content)) {
            return false;
        }
        if(TextUtils.isEmpty(schedule.schema)){
            return false;
        }
        // Keyed by the simple class name "ReadScheduleActivity"; this class only reads the flag.
        if (PreferenceUtils.getBoolean(targetActivity.getSimpleName(), false)) {
            return false;
        }
        return true;
    }

    @Override
    public Result getResult() {
        return Result.NEXT;
    }
}
