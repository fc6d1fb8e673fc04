/*
 * Makes a FlexboxLayout that always wraps its children onto new lines, and maps a TOP vertical
 * gravity onto FlexboxLayout's flex-start content alignment.
 */
package com.prirenix.app000005.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;

import com.google.android.flexbox.AlignContent;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayout;

/**
 * A flow layout: its children in rows, wrapped at the right edge (a FlexboxLayout that wraps;
 * its LayoutParams are FlexboxLayout's).
 */
public class XFlowLayout extends FlexboxLayout {

    public XFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFlexWrap(FlexWrap.WRAP);
    }

    /** Gravity.TOP keeps the rows at the top. */
    public void setGravity(int gravity) {
        // Only the vertical part is checked: any other vertical gravity, for example
        // CENTER_VERTICAL, leaves the alignment unchanged, and the horizontal bits are ignored.
        if ((gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.TOP) {
            setAlignContent(AlignContent.FLEX_START);
        }
    }
}
