/*
 * Declares two callbacks, one for a header refresh and one for a footer refresh.
 */
package com.prirenix.app000005.common.widget.pulltorefresh;

public interface OnRefreshListener {

	void onRefreshHeader();

	void onRefreshFooter();

}
