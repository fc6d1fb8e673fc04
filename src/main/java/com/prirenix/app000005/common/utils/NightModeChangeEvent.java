/*
 * A plain holder: the constructor sets the flag once, but the field stays public and writable.
 */
package com.prirenix.app000005.common.utils;

/**
 * Posted by ActivityTasks when night mode is switched, so open screens follow.
 */
public class NightModeChangeEvent {
    public boolean isNightMode;

    public NightModeChangeEvent(boolean isNightMode) {
        this.isNightMode = isNightMode;
    }
}
