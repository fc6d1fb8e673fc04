/*
 * Two plain int fields with no JSON annotations, both defaulting to 0.
 */
package com.prirenix.app000005.personalcenter.model;

public class IntPair {
    public int first;

    public int second;
}
