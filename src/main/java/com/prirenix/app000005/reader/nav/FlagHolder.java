/*
 * Mutable holder for one public boolean, set by the constructor and changeable afterwards.
 */
package com.prirenix.app000005.reader.nav;

public class FlagHolder {
    public boolean enabled;

    public FlagHolder(boolean isEnabled) {
        enabled = isEnabled;
    }
}
