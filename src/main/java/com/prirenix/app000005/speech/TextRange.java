/*
 * Character span [start, end) inside one paragraph string.
 */
package com.prirenix.app000005.speech;

public class TextRange {
    public int start;
    public int end;
}
