/*
 * Gives subclasses position-based ids and two names for notifyDataSetChanged, so callers redraw
 * the same way whichever name they use. onScrollIdle does nothing unless a subclass overrides it.
 */
package com.prirenix.app000005.common.uibase;

import android.widget.BaseAdapter;

/**
 * The base of the app's list adapters: rows are identified by position, and the list redraws on
 * refresh().
 */
public abstract class BaseListAdapter extends BaseAdapter {

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    public void notifyDataChanged() {
        notifyDataSetChanged();
    }

    /**
     * Called when the list stops scrolling; adapters that track what is on screen override it.
     */
    public void onScrollIdle() {
    }
}
