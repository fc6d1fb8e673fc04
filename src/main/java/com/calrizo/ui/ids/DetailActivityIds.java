/*
 * Collects the detail screen's layout id and the ids of its content area, loading view, web view,
 * full-screen video holder and title bar.
 */
package com.calrizo.ui.ids;

import com.calrizo.R;

public interface DetailActivityIds {

    int detailLayout = R.layout.calrizo_activity_detail;
    int parentContainer = R.id.calrizo_library_ll_parent_container;
    int content = R.id.calrizo_library_content;
    int jsonLoading = R.id.calrizo_library_json_loading;
    int webViewLayout = R.id.calrizo_library_layout_webView;
    int videoFullView = R.id.calrizo_library_video_fullView;
    int title = R.id.calrizo_library_title;
    /**
     * backLayout, title and progressBar point to the same ids that NormalWebIds uses, so each
     * screen must search only its own inflated views.
     */
    int backLayout = R.id.calrizo_library_backlayout;
    int titleLayout = R.id.calrizo_library_rl_title;
    int progressBar = R.id.calrizo_library_pb_progress;
}
