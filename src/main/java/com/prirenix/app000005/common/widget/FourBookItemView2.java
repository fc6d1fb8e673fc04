/*
 * Passes a count of 4 to the parent's protected constructor so that a fourth slot is inflated and
 * each slot takes a quarter of the width. It adds index-3 accessors beside the parent's three.
 */
package com.prirenix.app000005.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * A row of four books, as ThreeBookItemView.
 */
public class FourBookItemView2 extends ThreeBookItemView {

    public FourBookItemView2(Context context, AttributeSet attrs) {
        super(context, attrs, 4);
    }

    public void setItem4(String cover, String link, String name, String note, String remarks) {
        setItem(3, cover, link, name, note, remarks);
    }

    public void setComicHint4(String hint) {
        setComicHint(3, hint);
    }

    public ImageView getImage4() {
        return getImage(3);
    }
}
