/*
 * Styles itself in the constructor with centred 10 sp text on the dot drawable; the type setters
 * then resize it through its layout params.
 */
package com.prirenix.app000005.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prirenix.app000005.R;

/**
 * A red dot, or a red badge with a count (setCountType, then setText).
 */
public class ReddotView extends TextView {

    public ReddotView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setTextColor(0xffffffff);
        setTextSize(10);
        setBackgroundResource(R.drawable.common_reddot);
    }

    public void setDotType() {
        setText("");
        setPadding(0, 0, 0, 0);
        setSize(getResources().getDimensionPixelSize(R.dimen.common_reddot_size));
    }

    public void setCountType() {
        // Side padding is half the dot size, for example 8 px for a 16 px dot, and both width and
        // height wrap the text.
        int padding = getResources().getDimensionPixelSize(R.dimen.common_reddot_size) / 2;
        setPadding(padding, 0, padding, 0);
        setSize(ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private void setSize(int size) {
        ViewGroup.LayoutParams lp = getLayoutParams();
        // Before the view has layout params the size stays unchanged, so set the type once the
        // view is in a layout.
        if (lp != null) {
            lp.width = size;
            lp.height = size;
            setLayoutParams(lp);
        }
    }
}
