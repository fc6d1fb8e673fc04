/*
 * Maps the three ImageLoader calls onto Picasso's load chain. They are a plain load into the view,
 * a fetch with no view, and a load whose callback is relayed to ImageLoadListener.
 */
package com.calrizo.core;

import android.content.Context;
import android.widget.ImageView;

import com.calrizo.config.ImageLoader;
import com.calrizo.listener.ImageLoadListener;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

/**
 * The SDK's image loader (SdkConfig.getImageLoader), through Picasso.
 */
public class DefaultImageLoader implements ImageLoader {

    @Override
    public void loadImage(Context context, String url, ImageView iv) {
        Picasso.with(context).load(url).into(iv);
    }

    @Override
    public void preloadImage(Context context, String url, ImageView iv) {
        // fetch downloads without a target, so a later loadImage of the same url can be served
        // from Picasso's cache.
        Picasso.with(context).load(url).fetch();
    }

    @Override
    public void loadImageWithListener(Context context, String url, ImageView iv, final ImageLoadListener listener) {
        Picasso.with(context).load(url).into(iv, new Callback() {
            @Override
            public void onSuccess() {
                // listener must be non-null, since both callbacks call it without a check.
                listener.onSuccess();
            }

            @Override
            public void onError() {
                listener.onFailed();
            }
        });
    }
}
