/*
 * Presents a WheelViewAdapter as a single-choice ListView: the adapter's items become rows, and
 * the checked row mirrors the index held in currentItem. Setting an adapter wraps it in a
 * BaseAdapter and resets the current index to 0. Taps and direct calls both go through
 * setCurrentItem. That method checks the row, scrolls to it and gives every registered listener
 * the old and new index. Listeners hear only real changes to a valid index.
 */
package com.prirenix.app000005.common.widget.wheel.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.prirenix.app000005.common.widget.wheel.widget.adapters.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A wheel of items from a WheelViewAdapter, shown as a scrolling list whose current item is the
 * checked one; tapping an item makes it current and tells the changing listeners.
 */
public class WheelView extends ListView {

    /**
     * Notified in the order added; duplicates are kept, so a listener added twice hears each
     * change twice.
     */
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();
    private WheelViewAdapter viewAdapter;
    private int currentItem;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setChoiceMode(CHOICE_MODE_SINGLE);
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taps go through setCurrentItem, so tapping the row that is already current sends
                // no event.
                setCurrentItem(position);
            }
        });
    }

    public void setViewAdapter(final WheelViewAdapter adapter) {
        viewAdapter = adapter;
        // The reset to 0 is silent: no listener hears it, even if the old index was different.
        currentItem = 0;
        setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return adapter.getItemsCount();
            }

            @Override
            public Object getItem(int position) {
                // The position serves as both item and id, because the wheel adapter is read only
                // through getItemsCount and getItem.
                return position;
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                return adapter.getItem(position, convertView, parent);
            }

            @Override
            public void registerDataSetObserver(DataSetObserver observer) {
                super.registerDataSetObserver(observer);
                // Observers go to both the wrapper and the wheel adapter, so a change announced by
                // the wheel adapter reaches the list as well.
                adapter.registerDataSetObserver(observer);
            }

            @Override
            public void unregisterDataSetObserver(DataSetObserver observer) {
                super.unregisterDataSetObserver(observer);
                adapter.unregisterDataSetObserver(observer);
            }
        });
        if (adapter.getItemsCount() > 0) {
            setItemChecked(0, true);
        }
    }

    public WheelViewAdapter getViewAdapter() {
        return viewAdapter;
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        // Returns at once before an adapter is set, for an index outside 0 to count-1, or for the
        // index that is already current; with 5 items, both -1 and 5 are ignored.
        if (viewAdapter == null || index < 0 || index >= viewAdapter.getItemsCount() || index == currentItem) {
            return;
        }
        int old = currentItem;
        currentItem = index;
        setItemChecked(index, true);
        // Scrolls the chosen row into view, which a tap does not need but a call from code does.
        setSelection(index);
        for (OnWheelChangedListener listener : changingListeners) {
            listener.onChanged(this, old, index);
        }
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }
}
