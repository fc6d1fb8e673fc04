/*
 * Implements MediaFilter as a filter that reports itself disabled, has no label and rejects every
 * item passed to accept.
 */
package platform.mediapicker.data.config;

import platform.mediapicker.data.bean.MediaInfo;

public class DefaultMediaFilter implements MediaFilter {
    @Override
    public String getLabel() {
        return null;
    }

    @Override
    public boolean accept(MediaInfo mediaInfo) {
        return false;
    }

    @Override
    public boolean isEnabled() {
        return false;
    }
}
