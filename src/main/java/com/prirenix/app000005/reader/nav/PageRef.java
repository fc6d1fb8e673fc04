/*
 * Pairs a public int count with a public String label, both set by the constructor and mutable.
 */
package com.prirenix.app000005.reader.nav;

public class PageRef {
    public String label;
    public int count;

    public PageRef(int count, String label) {
        this.count = count;
        this.label = label;
    }
}
