/*
 * Drives impression reporting for a ListView: each list child whose tag is an
 * AbstractImpressionTracker is told to report its visible views. Reporting happens when scrolling
 * settles, using the visible count from the latest scroll callback, or 2000 ms after
 * reportVisibleItems is called. bind must run first, since reportVisibleItems does nothing until
 * listRef is set.
 */
package com.prirenix.app000005.common.holder;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import java.lang.ref.WeakReference;

public class ListImpressionHelper {

    /**
     * Weak, so the helper does not keep the list alive.
     */
    private WeakReference<ViewGroup> listRef;
    private int visibleCount;
    private String logTag = "BookListViewImpressHelper--";

    private ListImpressionHelper() {}

    public ListImpressionHelper(String logId) {
        if (!TextUtils.isEmpty(logId)) {
            logTag = logId;
        }
    }

    public void bind(ListView listView) {
        if (listView != null) {
            listRef = new WeakReference<ViewGroup>(listView);
            // Replaces any scroll listener already set on the list.
            listView.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                    switch (scrollState) {
                        case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                            // visibleCount comes from the last onScroll, so only that many leading
                            // children are reported.
                            reportChildren(view, visibleCount);
                            break;
                    }
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    visibleCount = visibleItemCount;
                }
            });
        }
    }

    public void reportVisibleItems() {
        if (listRef != null) {
            final ViewGroup listView = listRef.get();
            if (listView != null) {
                // The task holds the list strongly for the 2000 ms delay and walks every current
                // child, not just visibleCount of them.
                listView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        for (int i = 0; i < listView.getChildCount(); i++) {
                            View child = listView.getChildAt(i);
                            Object tag = child.getTag();
                            if (tag != null && tag instanceof AbstractImpressionTracker) {
                                ((AbstractImpressionTracker) tag).reportVisibleViews();
                            }
                        }
                    }
                }, 2000);
            }
        }
    }

    private void reportChildren(ViewGroup listView, int childCnt) {
        if (listView != null) {
            for (int i = 0; i < childCnt; i++) {
                // An exception, such as one from a null child when childCnt exceeds getChildCount,
                // stops the loop instead of escaping the listener.
                try {
                    View child = listView.getChildAt(i);
                    Object tag = child.getTag();
                    if (tag != null && tag instanceof AbstractImpressionTracker) {
                        ((AbstractImpressionTracker) tag).reportVisibleViews();
                    }
                } catch(Exception e) {
                    e.printStackTrace();
                    break;
                }
            }
        }
    }
}
