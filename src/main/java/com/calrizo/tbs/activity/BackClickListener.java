/*
 * Finishes the activity it was built with on any tap, closing the detail page without stepping
 * back through its web history.
 */
package com.calrizo.tbs.activity;

import android.view.View;

/**
 * The back button closes the page.
 */
class BackClickListener implements View.OnClickListener {

    private final X5DetailWebActivity activity;

    BackClickListener(X5DetailWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
