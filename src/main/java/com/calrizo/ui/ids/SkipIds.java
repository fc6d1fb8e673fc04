/*
 * Holds the id of the skip icon view used by the skip button.
 */
package com.calrizo.ui.ids;

import com.calrizo.R;

/**
 * @Description 跳过按钮id
 */
public interface SkipIds {

    int skipIcon = R.id.calrizo_library_iv_skip;
}
