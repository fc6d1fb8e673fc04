/*
 * Contract for registering views by id and reporting the visible ones.
 */
package com.prirenix.app000005.common.holder;

import android.view.View;

public interface ImpressionTracker {

    void trackView(View view, String viewId);

    void reportVisibleViews();
}
