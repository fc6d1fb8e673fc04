/*
 * Interface constants, implicitly static final, naming the calrizo_layout_reward_detention layout
 * and its views. These are the cover, title and subtitle, action button, count-down layout and
 * text, inner area and button, and close button.
 */
package com.calrizo.ui.ids;

import com.calrizo.R;

/**
 * @Description 激励拦截浮层id
 */
public interface RewardResIds {

    int layout = R.layout.calrizo_layout_reward_detention;
    int container = R.id.calrizo_detention_container;
    int coverImage = R.id.calrizo_detention_cover;
    int title = R.id.calrizo_detention_title;
    int subtitle = R.id.calrizo_detention_subtitle;
    int actionButton = R.id.calrizo_detention_action;
    int countDownLayout = R.id.calrizo_detention_count_down_layout;
    int countDownText = R.id.calrizo_detention_count_down;
    int innerArea = R.id.calrizo_detention_inner_area;
    int innerButton = R.id.calrizo_detention_inner_button;
    int closeButton = R.id.calrizo_detention_close;
}
