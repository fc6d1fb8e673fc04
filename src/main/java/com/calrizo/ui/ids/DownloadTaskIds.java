package com.calrizo.ui.ids;

import com.calrizo.R;

public interface DownloadTaskIds {

    /**
     * A download list row reuses the notification's view ids under its own layout, so findViewById
     * must start from this row's inflated view.
     */
    int layout = R.layout.calrizo_item_download_task;
    int appImage = R.id.calrizo_status_download_app_image;
    int appImageMask = R.id.calrizo_status_download_app_image_mask;
    int appName = R.id.calrizo_status_download_app_name;
    int progressText = R.id.calrizo_status_download_progress_tv;
    int status = R.id.calrizo_status_download_status;
    int progressBar = R.id.calrizo_status_download_progress_bar;
    int start = R.id.calrizo_status_download_start;
    int pause = R.id.calrizo_status_download_pause;
    int stop = R.id.calrizo_status_download_stop;
}
