/*
 * A bare name and value pair; both start null, unlike the empty-string defaults of the other
 * models.
 */
package com.prirenix.app000005.find.model2;

public class TextPair {
    public String name;
    public String value;
}
