/*
 * Wraps the parent row's four slots in four-argument setters that pass the reason as the note and
 * null as the remarks, so the remarks line of every slot set this way is hidden. The inherited
 * five-argument setters can still be called.
 */
package com.prirenix.app000005.common.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A row of four recommended books, each with a name and a reason (the reader's back cover, the
 * detail and search recommendations).
 */
public class FourBookItemView extends FourBookItemView2 {

    public FourBookItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setItem1(String cover, String link, String name, String reason) {
        setItem(0, cover, link, name, reason, null);
    }

    public void setItem2(String cover, String link, String name, String reason) {
        setItem(1, cover, link, name, reason, null);
    }

    public void setItem3(String cover, String link, String name, String reason) {
        setItem(2, cover, link, name, reason, null);
    }

    public void setItem4(String cover, String link, String name, String reason) {
        setItem(3, cover, link, name, reason, null);
    }

    /**
     * Hides all four slots and drops their links, the same as clear.
     */
    public void clearItems() {
        clear();
    }

    /**
     * The reader sets the colours of its theme.
     */
    public void setColor(int nameColor, int reasonColor) {
        // The reason colour also goes to the remarks views.
        setItemColors(nameColor, reasonColor);
    }
}
