/*
 * Single no-argument notification fired when an exposure happens.
 */
package com.calrizo.ad.expose;

public interface ExposeListener {
    void onExpose();
}
