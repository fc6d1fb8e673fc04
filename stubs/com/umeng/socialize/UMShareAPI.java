// Stand-in for Umeng share and sign-in (com.umeng.socialize), which is not served: there is no
// QQ, WeChat or Weibo client to hand over to, so every share and sign-in answers cancelled.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.utils.ContextUtil;

import java.util.Collections;

public class UMShareAPI {
    private static UMShareAPI instance;

    private UMShareAPI() {
    }

    public static synchronized UMShareAPI get(Context context) {
        ContextUtil.setContext(context.getApplicationContext());
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    /** Nothing was ever authorized. */
    public boolean isAuthorize(Activity activity, SHARE_MEDIA platform) {
        return false;
    }

    public void doOauthVerify(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        cancel(activity, platform, listener);
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        cancel(activity, platform, listener);
    }

    /** There is no authorization to remove, so the removal completes at once. */
    public void deleteOauth(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        activity.runOnUiThread(() -> {
            listener.onStart(platform);
            listener.onComplete(platform, UMAuthListener.ACTION_DELETE, Collections.<String, String>emptyMap());
        });
    }

    /**
     * Ignored here; Umeng passes a platform's answer on to the waiting listener through this call.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    private static void cancel(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        activity.runOnUiThread(() -> {
            listener.onStart(platform);
            listener.onCancel(platform, UMAuthListener.ACTION_AUTHORIZE);
        });
    }
}
