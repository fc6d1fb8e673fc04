/*
 * Supplies a wheel's items as Views, reusing a convertView as list adapters do. It also supplies a
 * view for empty slots and lets observers register for data-set changes.
 */
package com.prirenix.app000005.common.widget.wheel.widget.adapters;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

public interface WheelViewAdapter {

	View getItem(int index, View convertView, ViewGroup parent);

	int getItemsCount();

	View getEmptyItem(View convertView, ViewGroup parent);

	void registerDataSetObserver(DataSetObserver observer);

	void unregisterDataSetObserver(DataSetObserver observer);

}
