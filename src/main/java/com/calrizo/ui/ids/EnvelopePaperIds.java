/*
 * Gives the envelope paper layout and the ids of its container, title, small image, description
 * and cover image.
 */
package com.calrizo.ui.ids;

import com.calrizo.R;

public interface EnvelopePaperIds {

    int layout = R.layout.calrizo_interstitial_template_style_envelope_paper;
    /**
     * Every id here carries the envelope_paper prefix, so it does not clash with the envelope
     * template's own views.
     */
    int container = R.id.calrizo_interstitial_envelope_paper_fl_container;
    int title = R.id.calrizo_interstitial_envelope_paper_tv_title;
    int miniImage = R.id.calrizo_interstitial_envelope_paper_iv_mini_image;
    int desc = R.id.calrizo_interstitial_envelope_paper_tv_desc;
    int cover = R.id.calrizo_interstitial_envelope_paper_iv_cover;

}
