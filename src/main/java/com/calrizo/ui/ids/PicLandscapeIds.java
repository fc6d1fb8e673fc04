/*
 * Holds two picture interstitial layouts, one landscape and one regular, plus the view ids both
 * are expected to contain.
 */
package com.calrizo.ui.ids;

import com.calrizo.R;

/**
 * @Description 插屏图片模板控件id
 */
public interface PicLandscapeIds {

    /**
     * Both layout ids are looked up with the same view ids below, so each layout must define every
     * one of them for the shared lookups to find a view.
     */
    int landscapeLayout = R.layout.calrizo_interstitial_template_style_pic_landscape;
    int picLayout = R.layout.calrizo_interstitial_template_style_pic;
    int fullScreenContainer = R.id.calrizo_interstitial_full_screen_container;
    int clickContainer = R.id.calrizo_interstitial_fl_click;
    int container = R.id.calrizo_interstitial_container;
    int picImage = R.id.calrizo_interstitial_iv_pic;
    /**
     * adTarget, adSource and interactContainer use generic ids that several templates share, so
     * lookups must start from the inflated template.
     */
    int adTarget = R.id.calrizo_tv_ad_target;
    int adSource = R.id.calrizo_banner_tv_ad_source;
    int interactContainer = R.id.calrizo_rl_ad_interact;
}
