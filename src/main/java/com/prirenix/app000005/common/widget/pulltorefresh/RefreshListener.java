/*
 * Called when a pull-down or pull-up refresh starts loading.
 */
package com.prirenix.app000005.common.widget.pulltorefresh;

public interface RefreshListener {

    public void onHeaderRefresh();
    public void onFooterRefresh();

}
