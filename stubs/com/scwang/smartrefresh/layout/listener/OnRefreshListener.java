// Stand-in for SmartRefreshLayout (com.scwang.smartrefresh.layout), which is not served: a layout
// whose content can be pulled down to refresh, which calls its OnRefreshListener.
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnRefreshListener {
    void onRefresh(RefreshLayout refreshLayout);
}
