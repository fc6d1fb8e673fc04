/*
 * Mutable int box. Passing the same instance lets several methods share and update one value.
 */
package com.prirenix.app000005.model;

public class IntWrapper {

    public int value = 0;

    /**
     * Overwrites the 0 initializer with the given value.
     */
    public IntWrapper(int value) {
        this.value = value;
    }
}
