package com.calrizo.ui.ids;

import com.calrizo.R;

public interface FourDirectionIds {

    int layout = R.layout.calrizo_widget_slide_four_direction_view;
    int bgIcon = R.id.calrizo_sfd_iv_bg;
    /**
     * This finger id differs from the calrizo_iv_finger used by other slide widgets.
     */
    int fingerIcon = R.id.calrizo_sfd_iv_finger;
    int tips = R.id.calrizo_widget_tv_interaction_tips;

}
