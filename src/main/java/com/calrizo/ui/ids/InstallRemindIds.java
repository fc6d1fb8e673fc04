/*
 * Names the install reminder notification layout and the ids of its container, cover image and tip
 * text.
 */
package com.calrizo.ui.ids;

import com.calrizo.R;

public interface InstallRemindIds {

    int layout = R.layout.calrizo_notice_install_remind;
    int adContainer = R.id.calrizo_nir_notice_ad_container;
    int coverIcon = R.id.calrizo_nir_iv_cover;
    int tips = R.id.calrizo_nir_tv_tips;
}
