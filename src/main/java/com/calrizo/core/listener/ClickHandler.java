/*
 * onClick only forwards to onClicked, giving subclasses one abstract method to implement for each
 * tap.
 */
package com.calrizo.core.listener;

import android.view.View;

/**
 * A click listener whose subclasses handle the click in onClicked.
 */
public abstract class ClickHandler implements View.OnClickListener {

    @Override
    public void onClick(View v) {
        onClicked(v);
    }

    public abstract void onClicked(View v);
}
