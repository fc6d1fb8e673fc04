/*
 * Callback given the old and new values when a WheelView's value changes.
 */
package com.prirenix.app000005.common.widget.wheel.widget;

public interface OnWheelChangedListener {

	void onChanged(WheelView wheel, int oldValue, int newValue);

}
