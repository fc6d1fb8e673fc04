/*
 * Holds the top-picture interstitial template in landscape and regular layouts, plus the view ids
 * both layouts share.
 */
package com.calrizo.ui.ids;

import com.calrizo.R;

/**
 * @Description 插屏顶部图片模板控件id
 */
public interface TopPicLandscapeIds {

    /**
     * Code picks one of these two layout ids but looks up the same view ids afterwards, so both
     * layouts need every id below.
     */
    int landscapeLayout = R.layout.calrizo_interstitial_template_style_top_pic_landscape;
    int layout = R.layout.calrizo_interstitial_template_style_top_pic;
    int fullScreenContainer = R.id.calrizo_interstitial_full_screen_container;
    int clickContainer = R.id.calrizo_interstitial_fl_click;
    int container = R.id.calrizo_interstitial_container;
    /**
     * fragmentContainer is calrizo_interstitial_fl_container, distinct from container,
     * calrizo_interstitial_container.
     */
    int fragmentContainer = R.id.calrizo_interstitial_fl_container;
    /**
     * desc, title, image and action use interstitial-prefixed ids, unlike the feed templates'
     * generic text ids.
     */
    int desc = R.id.calrizo_interstitial_tv_desc;
    int title = R.id.calrizo_interstitial_tv_title;
    int image = R.id.calrizo_interstitial_iv_image;
    /**
     * adTarget, adSource and interactContainer are generic ids that other templates share, so
     * searching from this layout's root keeps lookups to its own views.
     */
    int adTarget = R.id.calrizo_tv_ad_target;
    int adSource = R.id.calrizo_banner_tv_ad_source;
    int action = R.id.calrizo_interstitial_tv_action;
    int interactContainer = R.id.calrizo_rl_ad_interact;
}
