// Stand-in for Umeng share and sign-in (com.umeng.socialize), which is not served: there is no
// QQ, WeChat or Weibo client to hand over to, so every share and sign-in answers cancelled.
package com.umeng.socialize;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.BaseMediaObject;

public class ShareAction {
    private final Activity activity;
    private SHARE_MEDIA platform;
    private UMShareListener callback;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    /** The platforms a share board would offer; there is no board, see open(). */
    public ShareAction setDisplayList(SHARE_MEDIA... platforms) {
        return this;
    }

    public ShareAction withSubject(String subject) {
        return this;
    }

    /**
     * Subject, text and media are dropped here; Umeng hands them to the chosen platform.
     */
    public ShareAction withText(String text) {
        return this;
    }

    public ShareAction withMedia(BaseMediaObject media) {
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    /** Opening the share board ends as a share does: cancelled. */
    public void open() {
        share();
    }

    public void share() {
        if (callback == null) {
            return;
        }
        activity.runOnUiThread(() -> {
            callback.onStart(platform);
            callback.onCancel(platform);
        });
    }
}
