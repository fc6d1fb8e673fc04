/*
 * Maps the action-bar interstitial template layout to the ids of the views inside it, for code
 * that fills in that template.
 */
package com.calrizo.ui.ids;

import com.calrizo.R;

public interface ActionBarIds {

    int layout = R.layout.calrizo_interstitial_template_style_action_bar;
    int title = R.id.calrizo_library_tv_title;
    int desc = R.id.calrizo_library_tv_desc;
    int action = R.id.calrizo_library_tv_action;
    int image = R.id.calrizo_library_iv_image;
}
