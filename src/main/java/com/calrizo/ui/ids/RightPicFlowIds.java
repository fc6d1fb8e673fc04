/*
 * Maps the right-picture feed template to the ids of its outer and inner containers, image, texts,
 * ad labels and close icon.
 */
package com.calrizo.ui.ids;

import com.calrizo.R;

/**
 * @Description 信息流右侧图片模板控件id
 */
public interface RightPicFlowIds {

    int layout = R.layout.calrizo_native_template_style_right_pic_flow;
    int adTarget = R.id.calrizo_tv_ad_target;
    int adSource = R.id.calrizo_banner_tv_ad_source;
    int adContainer = R.id.calrizo_rl_ad_container;
    /**
     * innerAdContainer is nested inside adContainer, giving two levels of container for the ad's
     * content.
     */
    int innerAdContainer = R.id.calrizo_rl_inner_ad_container;
    int image = R.id.calrizo_iv_image;
    int title = R.id.calrizo_tv_title;
    int desc = R.id.calrizo_tv_desc;
    int closeIcon = R.id.calrizo_iv_close;
}
