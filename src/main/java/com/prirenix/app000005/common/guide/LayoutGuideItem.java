/*
 * Base for queue items that show a single layout through InnerGuideActivity and choose the Result
 * code to use after it closes.
 */
package com.prirenix.app000005.common.guide;

public abstract class LayoutGuideItem extends GuideItem {
    int layoutId;

    public LayoutGuideItem(int layoutId) {
        this.layoutId = layoutId;
    }

    public abstract Result getResult();
}
