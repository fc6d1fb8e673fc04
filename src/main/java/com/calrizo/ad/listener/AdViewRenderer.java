/*
 * Adds a display mode setting and a recycle hook to AdViewProvider.
 */
package com.calrizo.ad.listener;

public interface AdViewRenderer extends AdViewProvider {
    void setDisplayMode(int mode);

    void onRecycle();
}
