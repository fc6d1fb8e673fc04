package com.calrizo.ui.ids;

import com.calrizo.R;

public interface InterstitialEndCardIds {

    int layout = R.layout.calrizo_layout_interstitial_end_card;
    int function = R.id.calrizo_library_tv_function;
    int title = R.id.calrizo_library_tv_title;
    int desc = R.id.calrizo_library_tv_desc;
    /**
     * adSource uses calrizo_tv_ad_source, as RewardVodDialogIds does, not the banner-prefixed id.
     */
    int adTarget = R.id.calrizo_tv_ad_target;
    int adSource = R.id.calrizo_tv_ad_source;
}
