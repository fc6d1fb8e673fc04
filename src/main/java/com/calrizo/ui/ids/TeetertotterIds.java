/*
 * Holds the seesaw widget's portrait and landscape layouts, which share the progress container and
 * circle icon ids.
 */
package com.calrizo.ui.ids;

import com.calrizo.R;

public interface TeetertotterIds {

    int layout = R.layout.calrizo_widget_teetertotter_view;
    int landscapeLayout = R.layout.calrizo_widget_teetertotter_view_landscape;
    int progressContainer = R.id.calrizo_progressbar_container;
    int circleIcon = R.id.calrizo_iv_def_circle;
}
