/*
 * Keeps weakly held views by id and, when asked, logs one offline analytics event for each tracked
 * view whose own on-screen area is visible. ListImpressionHelper reaches these trackers through
 * the tags of list children.
 */
package com.prirenix.app000005.common.holder;

import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;

import com.prirenix.app000005.common.utils.Analytics;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public abstract class AbstractImpressionTracker implements ImpressionTracker {

    private String logTag = "";
    private Map<String, WeakReference<View>> views = new HashMap<>();

    public AbstractImpressionTracker() {
        logTag = getClass().getSimpleName() + "--";
    }

    @Override
    public void trackView(View view, String viewId) {
        // The first view per id wins. Later calls with that id are ignored, as are a null view or
        // an empty id.
        if (views != null && view != null && !TextUtils.isEmpty(viewId) && views.get(viewId) == null) {
            WeakReference<View> wrView = new WeakReference<View>(view);
            views.put(viewId, wrView);
        }
    }

    @Override
    public void reportVisibleViews() {
        if (views != null) {
            for (String viewId : views.keySet()) {
                WeakReference<View> wrView = views.get(viewId);
                if (wrView != null && wrView.get() != null) {
                    Rect rectF = new Rect();
                    // Every call logs again for each visible view; there is no once-only check.
                    if (wrView.get().getGlobalVisibleRect(rectF)) {
                        //只看自己是否可见
                        Analytics.logOfflineEvent(viewId);
                    }
                }
            }
        }
    }
}
