/*
 * Supplies a wheel's items as strings, along with their count and a maximum length.
 */
package com.prirenix.app000005.common.widget.wheel.widget;

public interface WheelAdapter {

	String getItem(int index);

	int getItemsCount();

	int getMaximumLength();

}
