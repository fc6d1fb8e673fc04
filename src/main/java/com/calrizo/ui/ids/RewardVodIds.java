/*
 * Holds the reward video screen's layout and the ids of its video area, countdown, mute toggle,
 * detention dialog holder, ad content and full-screen container.
 */
package com.calrizo.ui.ids;

import com.calrizo.R;

/**
 * @Description 激励视频页面id
 */
public interface RewardVodIds {

    int rewardVodLayout = R.layout.calrizo_activity_reward_vod;
    int parent = R.id.calrizo_library_rl_parent;
    int videoContainer = R.id.calrizo_library_rl_video_container;
    /**
     * countDown and muteIcon sit in the same layout as videoContainer, so they are found from the
     * same root view.
     */
    int countDown = R.id.calrizo_library_tv_count_down;
    int muteIcon = R.id.calrizo_library_iv_mute;
    /**
     * detentionDialogContainer is the holder into which a detention dialog view is placed on this
     * screen.
     */
    int detentionDialogContainer = R.id.calrizo_library_fl_reward_detention_dialog_container;
    int image = R.id.calrizo_library_iv_image;
    int title = R.id.calrizo_library_tv_title;
    int desc = R.id.calrizo_library_tv_desc;
    int action = R.id.calrizo_library_tv_action;
    int progressBar = R.id.calrizo_library_progress_bar;
    int adContent = R.id.calrizo_library_rl_ad_content;
    /**
     * adTarget and adSource here use library-prefixed ids, unlike RewardVodDialogIds and the feed
     * templates, so code shared across templates cannot use one id for all.
     */
    int adTarget = R.id.calrizo_library_tv_ad_target;
    int adSource = R.id.calrizo_library_tv_ad_source;
    int appInfo = R.id.calrizo_library_tv_app_info;
    /**
     * gradientStart and gradientEnd are two separate views in the layout; both need to be found to
     * style the gradient area.
     */
    int gradientStart = R.id.calrizo_library_gradient_start;
    int gradientEnd = R.id.calrizo_library_gradient_end;
    int actionText = R.id.calrizo_library_tv_action_text;
    int smallInteractionIcon = R.id.calrizo_library_iv_small_interaction;
    int fullScreenContainer = R.id.calrizo_library_full_screen_container;
}
