package com.prirenix.app000005.common.utils;

import android.support.annotation.DrawableRes;
import android.widget.ImageView;

import com.prirenix.MainApplication;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class ImageLoader {

    /**
     * Loads url into imageView with Picasso, using drawableId as placeholder and error image when
     * it is non-zero. A null view does nothing; an empty url shows drawableId directly, or leaves
     * the view as is when drawableId is 0.
     */
    public static void load(ImageView imageView, @DrawableRes int drawableId, String url) {
        try {
            if (imageView != null) {
                if (!(url == null || url.length() == 0)) {
                    if (drawableId != 0) {
                        Picasso.with(MainApplication.getInstance()).load(url).placeholder(drawableId).error(drawableId).into(imageView);
                    } else {
                        Picasso.with(MainApplication.getInstance()).load(url).into(imageView);
                    }
                } else if (drawableId != 0) {
                    imageView.setImageResource(drawableId);
                }
            }
        } catch (OutOfMemoryError e) {
            // Running out of memory here is reported as a PREVENTED_CRASH analytics event instead
            // of crashing the app.
            Map<String, String> params = new HashMap<>();
            params.put("ACTION", "LOAD_IMAGE");
            params.put("EXCEPTION", "OUT_OF_MEMORY");
            MobclickAgent.onEventValue(MainApplication.getInstance(), "PREVENTED_CRASH", params, 1);
        }
    }
}
