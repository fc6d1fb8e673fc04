/*
 * Serializable holder of four public int edges (left, top, right, bottom), all starting at 0.
 */
package com.prirenix.app000005.model;

import java.io.Serializable;

public class Bounds implements Serializable {

    public int left;

    public int top;

    public int right;

    public int bottom;
}
