/*
 * Names the sway widget layout and the ids of its phone icon, progress bar and progress bar root.
 */
package com.calrizo.ui.ids;

import com.calrizo.R;

public interface SwagViewIds {

    int layout = R.layout.calrizo_widget_swag_view;
    int phoneIcon = R.id.calrizo_widget_iv_phone;
    /**
     * progressBar sits inside progressBarRoot; both are needed to show and position the sway
     * progress.
     */
    int progressBar = R.id.calrizo_sway_progressbar;
    int progressBarRoot = R.id.calrizo_sway_progressbar_root;
}
