/*
 * A view state carrying one autoplay switch, off until setEnabled(true) is called.
 */
package com.calrizo.video.ad;

import com.calrizo.video.base.AdViewState;

public class AutoPlayFlag extends AdViewState {

    private boolean enabled;

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
