/*
 * Lists the plain web page screen's layout with its web view, progress bar, title and back button.
 */
package com.calrizo.ui.ids;

import com.calrizo.R;

/**
 * @Description 网页浏览页面控件id
 */
public interface NormalWebIds {

    int layout = R.layout.calrizo_activity_normal_web;
    int webView = R.id.calrizo_webView;
    /**
     * progress, title and backLayout share their ids with DetailActivityIds, so only webView is
     * unique to this screen.
     */
    int progress = R.id.calrizo_library_pb_progress;
    int title = R.id.calrizo_library_title;
    int backLayout = R.id.calrizo_library_backlayout;
}
