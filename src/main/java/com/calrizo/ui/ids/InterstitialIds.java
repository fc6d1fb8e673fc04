package com.calrizo.ui.ids;

import com.calrizo.R;

public interface InterstitialIds {

    int layout = R.layout.calrizo_activity_interstitial;
    /**
     * container shares calrizo_fl_container with the bottom and top flow templates.
     */
    int container = R.id.calrizo_fl_container;
}
