/*
 * Names the skip widget layout and its container, skip text and close icon ids.
 */
package com.calrizo.ui.ids;

import com.calrizo.R;

public interface SkipViewIds {

    int layout = R.layout.calrizo_widget_skip_view;
    int container = R.id.calrizo_widget_ll_container;
    int skipText = R.id.calrizo_widget_tv_skip;
    int closeIcon = R.id.calrizo_widget_iv_close;
}
