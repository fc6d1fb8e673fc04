/*
 * Maps the envelope interstitial template: its full-screen, click and content containers, the
 * envelope's paper, mask, back and cover views, and the ad labels.
 */
package com.calrizo.ui.ids;

import com.calrizo.R;

public interface EnvelopeIds {

    int layout = R.layout.calrizo_interstitial_template_style_envelope;
    int fullScreenContainer = R.id.calrizo_interstitial_full_screen_container;
    int clickContainer = R.id.calrizo_interstitial_fl_click;
    int container = R.id.calrizo_interstitial_container;
    /**
     * The envelope views below share the calrizo_interstitial_ prefix, while adTarget, adSource,
     * interactContainer and shadeMask reuse generic ids found in other templates.
     */
    int envelopeLayout = R.id.calrizo_interstitial_rl_envelope_paper;
    int envelopeJump = R.id.calrizo_interstitial_fl_envelope_paper_jump;
    int adTarget = R.id.calrizo_tv_ad_target;
    int adSource = R.id.calrizo_banner_tv_ad_source;
    int envelopeMask = R.id.calrizo_interstitial_view_envelope_mask;
    int envelopeBack = R.id.calrizo_interstitial_view_envelope_back;
    int envelopeCover = R.id.calrizo_interstitial_iv_envelope_cover;
    int interactContainer = R.id.calrizo_rl_ad_interact;
    int shadeMask = R.id.calrizo_view_mask_shade;
}
