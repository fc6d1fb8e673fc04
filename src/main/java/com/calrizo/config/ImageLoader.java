package com.calrizo.config;

import android.content.Context;
import android.widget.ImageView;

import com.calrizo.listener.ImageLoadListener;

/**
 * Abstracts loading an image from a URL into an ImageView: a plain load, a preload, and a load
 * that reports to an ImageLoadListener.
 */
public interface ImageLoader {

    void loadImage(Context context, String url, ImageView iv);

    void preloadImage(Context context, String url, ImageView iv);

    void loadImageWithListener(Context context, String url, ImageView iv, ImageLoadListener listener);
}
