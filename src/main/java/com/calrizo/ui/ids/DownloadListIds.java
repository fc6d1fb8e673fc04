/*
 * Holds the download list screen's layout id and the ids of its empty-state view, list and back
 * button.
 */
package com.calrizo.ui.ids;

import com.calrizo.R;

public interface DownloadListIds {

    int layout = R.layout.calrizo_activity_download_list;
    int emptyLayout = R.id.calrizo_ll_download_list_empty;
    int recyclerView = R.id.calrizo_rv_download_list;
    int backLayout = R.id.calrizo_library_backlayout;
}
