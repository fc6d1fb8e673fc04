/*
 * Collects string resource ids for interaction prompts, reward messages, download start and pause
 * labels and ad target labels.
 */
package com.calrizo.ui.ids;

import com.calrizo.R;

public interface StringIds {

    int shakeThePhone = R.string.calrizo_interaction_shake_the_phone;
    int slideUp = R.string.calrizo_interaction_slide_up;
    int turnThePhone = R.string.calrizo_interaction_turn_the_phone;
    /**
     * rewardAchieve and rewardAchieveCountDown are separate strings, so the message shown during a
     * countdown can differ from the final one.
     */
    int rewardAchieve = R.string.calrizo_reward_achieve;
    int rewardAchieveCountDown = R.string.calrizo_reward_achieve_count_down;
    int downloadStart = R.string.calrizo_custom_ad_download_status_start;
    int downloadPause = R.string.calrizo_custom_ad_download_status_pause;
    int slideToLearnMore = R.string.calrizo_slide_to_learn_more;
    /**
     * platformTarget and adTarget are two different strings, so a label can name either the
     * platform or the ad.
     */
    int platformTarget = R.string.calrizo_custom_ad_platform_target;
    int adTarget = R.string.calrizo_custom_ad_ad_target;
}
