/*
 * Pairs the shake widget layout with the id of its shake icon.
 */
package com.calrizo.ui.ids;

import com.calrizo.R;

public interface ShakeViewIds {

    int layout = R.layout.calrizo_widget_shake_view;
    int shakeIcon = R.id.calrizo_widget_iv_shake;
}
