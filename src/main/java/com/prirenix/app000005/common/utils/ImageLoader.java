/*
 * Loads remote images into ImageViews or Picasso Targets through one Picasso tied to the
 * application context. Most ImageView forms funnel into load(ImageView, int, String), passing
 * either the caller's drawable or 0 for "no drawable". That method chooses between a Picasso
 * request (when there is a url) and setting the drawable directly (when there is none). The Target
 * forms go through load(String, Target).
 */
package com.prirenix.app000005.common.utils;

import android.support.annotation.DrawableRes;
import android.widget.ImageView;

import com.prirenix.MainApplication;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class ImageLoader {

    public static void load(ImageView imageView, @DrawableRes int drawableId, String url) {
        try {
            if (imageView != null) {
                if (!(url == null || url.length() == 0)) {
                    if (drawableId != 0) {
                        // The one drawable serves both while the request runs and when it fails.
                        Picasso.with(MainApplication.getInstance()).load(url).placeholder(drawableId).error(drawableId).into(imageView);
                    } else {
                        Picasso.with(MainApplication.getInstance()).load(url).into(imageView);
                    }
                } else if (drawableId != 0) {
                    imageView.setImageResource(drawableId);
                }
            }
        } catch (OutOfMemoryError e) {
            // An OutOfMemoryError thrown while setting up the request is swallowed, so the caller
            // returns normally, and is counted once as a PREVENTED_CRASH analytics event through
            // MobclickAgent.
            Map<String, String> params = new HashMap<>();
            params.put("ACTION", "LOAD_IMAGE");
            params.put("EXCEPTION", "OUT_OF_MEMORY");
            MobclickAgent.onEventValue(MainApplication.getInstance(), "PREVENTED_CRASH", params, 1);
        }
    }
    /**
     * The app's Picasso, for callers that cancel a request on a view.
     */
    public static Picasso getPicasso() {
        return Picasso.with(MainApplication.getInstance());
    }

    /**
     * get, getInstance and getLoader all return the same Picasso as getPicasso.
     */
    public static Picasso get() {
        return getPicasso();
    }

    public static Picasso getInstance() {
        return getPicasso();
    }

    public static Picasso getLoader() {
        return getPicasso();
    }

    // The forms below take the url before the placeholder, or no placeholder; they are load.
    public static void load(ImageView imageView, String url, @DrawableRes int drawableId) {
        load(imageView, drawableId, url);
    }

    public static void load(ImageView imageView, String url) {
        load(imageView, 0, url);
    }

    public static void loadImage(ImageView imageView, String url, @DrawableRes int drawableId) {
        load(imageView, drawableId, url);
    }

    public static void loadImage(ImageView imageView, String url) {
        load(imageView, 0, url);
    }

    public static void loadImageWithPlaceholder(ImageView imageView, String url, @DrawableRes int drawableId) {
        load(imageView, drawableId, url);
    }

    public static void display(ImageView imageView, String url, @DrawableRes int drawableId) {
        load(imageView, drawableId, url);
    }

    public static void display(ImageView imageView, String url) {
        load(imageView, 0, url);
    }

    public static void displayImage(ImageView imageView, String url, @DrawableRes int drawableId) {
        load(imageView, drawableId, url);
    }

    public static void displayImage(ImageView imageView, String url) {
        load(imageView, 0, url);
    }

    public static void displayImageWithPlaceholder(ImageView imageView, String url, @DrawableRes int drawableId) {
        load(imageView, drawableId, url);
    }

    /**
     * Uses the same path as the other forms, with no placeholder or error drawable.
     */
    public static void displayHead(ImageView imageView, String url) {
        load(imageView, 0, url);
    }

    /**
     * Loads url as a bitmap into target; an empty url fails at once.
     */
    public static void load(String url, Target target) {
        // The failure callback runs at once on the calling thread, before this method returns,
        // with a null drawable.
        if (url == null || url.length() == 0) {
            target.onBitmapFailed(null);
        } else {
            getPicasso().load(url).into(target);
        }
    }

    public static void loadBitmap(String url, Target target) {
        load(url, target);
    }
}
