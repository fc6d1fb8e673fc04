/*
 * Touch and loading phases that PullToRefreshListView moves through during a refresh.
 */
package com.prirenix.app000005.common.widget.pulltorefresh;

enum RefreshState {
    PULL_TO_REFRESH,
    RELEASE_TO_REFRESH_HEADER,
    RELEASE_TO_REFRESH_FOOTER,
    REFRESHING_HEADER,
    REFRESHING_FOOTER
}
