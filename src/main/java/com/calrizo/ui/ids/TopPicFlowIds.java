/*
 * Maps the top-picture feed template to the ids of its ad container, content and interaction
 * areas, text views, ad labels and close icon.
 */
package com.calrizo.ui.ids;

import com.calrizo.R;

/**
 * @Description 顶部图片模板控件id
 */
public interface TopPicFlowIds {

    int layout = R.layout.calrizo_native_template_style_top_pic_flow;
    /**
     * adContainer, container, interaction and the text ids match those of BottomPicFlowIds, so one
     * binding path can serve both layouts once given the inflated root.
     */
    int adContainer = R.id.calrizo_rl_ad_container;
    int container = R.id.calrizo_fl_container;
    int interaction = R.id.calrizo_fl_interaction;
    int adTarget = R.id.calrizo_tv_ad_target;
    int adSource = R.id.calrizo_banner_tv_ad_source;
    int desc = R.id.calrizo_tv_desc;
    int action = R.id.calrizo_tv_action;
    int title = R.id.calrizo_tv_title;
    int closeIcon = R.id.calrizo_iv_close;
}
