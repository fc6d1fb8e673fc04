package com.calrizo.ui.ids;

import com.calrizo.R;

/**
 * Collects drawable resource ids for the sway arrows, reward sound toggles, notification start and
 * pause icons, splash backgrounds, rounded shapes and interaction icons.
 */
public interface DrawableIds {

    /**
     * Each sway direction has a background drawable and a fill drawable, so left and right arrows
     * are built from two layers each.
     */
    int swayLeftArrowBg = R.drawable.calrizo_sway_left_arrow_bg;
    int swayRightArrowBg = R.drawable.calrizo_sway_right_arrow_bg;
    int swayLeftArrowFill = R.drawable.calrizo_sway_left_arrow_fill;
    int swayRightArrowFill = R.drawable.calrizo_sway_right_arrow_fill;
    int rewardMute = R.drawable.calrizo_reward_mute;
    int rewardVoice = R.drawable.calrizo_reward_voice;
    /**
     * The start and pause notification icons each come in an opaque and a transparent version,
     * giving four ids for two states.
     */
    int noticeStart = R.drawable.calrizo_icon_notice_start;
    int noticeStartTransparent = R.drawable.calrizo_icon_notice_start_transparent;
    int noticePause = R.drawable.calrizo_icon_notice_pause;
    int noticePauseTransparent = R.drawable.calrizo_icon_notice_pause_transparent;
    /**
     * The three splash gradient ids are separate drawables; code that picks one by index has to
     * stay within these three.
     */
    int splashGradient1 = R.drawable.calrizo_bg_splash_gradient1;
    int splashGradient2 = R.drawable.calrizo_bg_splash_gradient2;
    int splashGradient3 = R.drawable.calrizo_bg_splash_gradient3;
    int closeIcon = R.drawable.calrizo_icon_close;
    /**
     * shapeRadius20 and shapeRadius2 point to two distinct shape drawables, and shapeBlackRadius20
     * to a third one.
     */
    int shapeRadius20 = R.drawable.calrizo_shape_75000000_radius20;
    int shapeRadius2 = R.drawable.calrizo_shape_75000000_radius2;
    int shapeBlackRadius20 = R.drawable.calrizo_shape_000000_radius20;
    int installIcon = R.drawable.calrizo_icon_ad_install;
    int splashArcSlideIcon = R.drawable.calrizo_splash_bottom_arc_slide_icon;
    int slidingFingerIcon = R.drawable.calrizo_sliding_animal_figer;
    int swayPhoneIcon = R.drawable.calrizo_sway_icon_phone;
    int splashActionButtonBlue = R.drawable.calrizo_bg_splash_action_button_blue;
    int shakePhone = R.drawable.calrizo_shake_phone;
    int rightArrowIcon = R.drawable.calrizo_icon_right_arrow;
}
