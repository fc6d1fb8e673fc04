/*
 * Callbacks marking when a WheelView's scrolling starts and when it finishes.
 */
package com.prirenix.app000005.common.widget.wheel.widget;

public interface OnWheelScrollListener {

	void onScrollingStarted(WheelView wheel);

	void onScrollingFinished(WheelView wheel);

}
