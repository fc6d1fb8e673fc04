/*
 * Two no-argument notifications, one for exposure start and one for exposure end.
 */
package com.calrizo.ad.expose;

public interface ExposeCallback {
    void onExposeStart();

    void onExposeEnd();
}
