package com.calrizo.ui.ids;

import com.calrizo.R;

public interface SlideViewIds {

    /**
     * fingerIcon reuses calrizo_iv_finger, so search from this layout's root.
     */
    int layout = R.layout.calrizo_widget_slide_view;
    int fingerIcon = R.id.calrizo_iv_finger;
    int slide = R.id.calrizo_tsfl_slide;
    int transparencyView = R.id.calrizo_tsfl_transparency_view;
}
