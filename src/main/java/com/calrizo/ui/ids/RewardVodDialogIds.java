package com.calrizo.ui.ids;

import com.calrizo.R;

/**
 * Maps the reward video dialog layout to the ids of its app info, icon, texts, function buttons,
 * click area, ad labels, cover and close icon.
 */
public interface RewardVodDialogIds {

    int layout = R.layout.calrizo_layout_reward_vod_dialog;
    int appInfo = R.id.calrizo_library_tv_app_info;
    int appIcon = R.id.calrizo_library_iv_app_icon;
    int title = R.id.calrizo_library_tv_title;
    int desc = R.id.calrizo_library_tv_desc;
    /**
     * btnFunction and btnFunctionBg are two separate ids, letting the button text and its
     * background be changed independently.
     */
    int btnFunction = R.id.calrizo_library_tv_btn_function;
    int btnFunctionBg = R.id.calrizo_library_tv_btn_function_bg;
    int function = R.id.calrizo_library_tv_function;
    /**
     * clickContainer is the dialog's own click area id, distinct from the interstitial click
     * container ids.
     */
    int clickContainer = R.id.calrizo_library_fl_click;
    int adTarget = R.id.calrizo_tv_ad_target;
    /**
     * adSource maps to calrizo_tv_ad_source, while the flow templates use
     * calrizo_banner_tv_ad_source for the same role.
     */
    int adSource = R.id.calrizo_tv_ad_source;
    int cover = R.id.calrizo_library_rl_cover;
    int closeIcon = R.id.calrizo_library_iv_close;
}
