/*
 * Base for queue items that open a given activity class, deciding at run time whether to show it
 * and which Result code to use.
 */
package com.prirenix.app000005.common.guide;

public abstract class ActivityGuideItem extends GuideItem {
    protected Class targetActivity;

    public ActivityGuideItem(Class targetActivity) {
        this.targetActivity = targetActivity;
    }

    public abstract boolean shouldShow();

    public abstract Result getResult();
}
