/*
 * Mutable holder for one public int progress value given at construction.
 */
package com.prirenix.app000005.reader.nav;

public class ProgressHolder {
    public int progress;

    public ProgressHolder(int progress) {
        this.progress = progress;
    }
}
