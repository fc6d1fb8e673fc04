/*
 * Lists the download status layout and the ids of its ad details, pause and downloading sections,
 * progress bar and embedded web view area.
 */
package com.calrizo.ui.ids;

import com.calrizo.R;

public interface DownloadStatusIds {

    int layout = R.layout.calrizo_layout_download_status;
    int iconAd = R.id.calrizo_library_iv_ad_icon;
    int adTitle = R.id.calrizo_library_tv_ad_title;
    int adDesc = R.id.calrizo_library_tv_ad_desc;
    int adVersion = R.id.calrizo_library_tv_ad_version;
    int developer = R.id.calrizo_library_tv_ad_app_developer;
    int permissions = R.id.calrizo_library_tv_ad_app_permissions;
    int agreement = R.id.calrizo_library_tv_ad_app_agreement;
    int adStatus = R.id.calrizo_library_tv_ad_status;
    /**
     * pauseLayout and pauseDesc belong to the paused state, while downloadingLayout and
     * downloadingDesc belong to the active-download state; both sit in the same layout.
     */
    int pauseLayout = R.id.calrizo_library_rl_download_pause_layout;
    int pauseDesc = R.id.calrizo_library_tv_ad_pause_desc;
    int downloadingLayout = R.id.calrizo_library_rl_downloading_layout;
    int downloadingDesc = R.id.calrizo_library_tv_ad_downloading_desc;
    int progressBar = R.id.calrizo_library_progress_bar;
    /**
     * The four web view ids below belong to the embedded page section: its container, back
     * control, page view and loading progress.
     */
    int webViewContainer = R.id.calrizo_library_ll_ad_webview_container;
    int webViewBack = R.id.calrizo_library_tv_ad_webview_back;
    int webViewInfo = R.id.calrizo_library_webview_info;
    int webViewProgress = R.id.calrizo_library_webview_progress;
}
