/*
 * Callback given the index of the item clicked on a WheelView.
 */
package com.prirenix.app000005.common.widget.wheel.widget;

public interface OnWheelClickedListener {

	void onItemClicked(WheelView wheel, int itemIndex);

}
