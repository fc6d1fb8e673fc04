/*
 * Gathers the layout and view ids of the bottom-picture feed template, so code that inflates it
 * can find its text, container, interaction and close views.
 */
package com.calrizo.ui.ids;

import com.calrizo.R;

/**
 * @Description 信息流底部图片模板控件id
 */
public interface BottomPicFlowIds {

    int layout = R.layout.calrizo_native_template_style_bottom_pic_flow;
    int adContainer = R.id.calrizo_rl_ad_container;
    int desc = R.id.calrizo_tv_desc;
    int container = R.id.calrizo_fl_container;
    int interaction = R.id.calrizo_fl_interaction;
    int adTarget = R.id.calrizo_tv_ad_target;
    /**
     * adSource uses the banner-prefixed ad source id, as the other feed and interstitial templates
     * do, so lookups must start from this layout's root.
     */
    int adSource = R.id.calrizo_banner_tv_ad_source;
    int action = R.id.calrizo_tv_action;
    int title = R.id.calrizo_tv_title;
    int closeIcon = R.id.calrizo_iv_close;
}
