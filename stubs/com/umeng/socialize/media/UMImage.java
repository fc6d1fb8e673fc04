// Stand-in for Umeng share and sign-in (com.umeng.socialize), which is not served: there is no
// QQ, WeChat or Weibo client to hand over to, so every share and sign-in answers cancelled.
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

/** An image to share: a drawable resource, a bitmap or a url. */
public class UMImage extends BaseMediaObject {
    private final Object source;

    public UMImage(Context context, int drawableId) {
        this.source = drawableId;
    }

    public UMImage(Context context, Bitmap bitmap) {
        this.source = bitmap;
    }

    public UMImage(Context context, String url) {
        this.source = url;
    }
}
