/*
 * Names the layout of the download progress notification and the ids of its icon, controls,
 * progress views, app name and status views.
 */
package com.calrizo.ui.ids;

import com.calrizo.R;

public interface DownloadProgressNoticeIds {

    int layout = R.layout.calrizo_notice_download_progress;
    /**
     * These view ids are the same ones DownloadTaskIds uses for a list row, so code can bind
     * either layout the same way once it has the right root view.
     */
    int appImage = R.id.calrizo_status_download_app_image;
    int appImageMask = R.id.calrizo_status_download_app_image_mask;
    int start = R.id.calrizo_status_download_start;
    int pause = R.id.calrizo_status_download_pause;
    int stop = R.id.calrizo_status_download_stop;
    int container = R.id.calrizo_status_download_container;
    int progressText = R.id.calrizo_status_download_progress_tv;
    int progressBar = R.id.calrizo_status_download_progress_bar;
    int appName = R.id.calrizo_status_download_app_name;
    int status = R.id.calrizo_status_download_status;
}
