/*
 * Mutable holder for one public int index that starts at 0.
 */
package com.prirenix.app000005.reader.nav;

public class PageIndex {
    public int index = 0;

    public PageIndex() {
    }
}
