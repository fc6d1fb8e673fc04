/*
 * Mutable box for one String, read and written through its public field.
 */
package com.prirenix.app000005.personalcenter.data;

public class StringHolder {
    public String value;

    public StringHolder(String value1) {
        this.value=value1;
    }
}
