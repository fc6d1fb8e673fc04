/*
 * DefaultImageLoader relays Picasso's success and error callbacks to these two methods.
 */
package com.calrizo.listener;

/**
 * Outcome of ImageLoader.loadImageWithListener.
 */
public interface ImageLoadListener {

    void onSuccess();

    void onFailed();
}
