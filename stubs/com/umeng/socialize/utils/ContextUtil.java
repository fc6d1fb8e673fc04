// Stand-in for Umeng share and sign-in (com.umeng.socialize), which is not served: there is no
// QQ, WeChat or Weibo client to hand over to, so every share and sign-in answers cancelled.
package com.umeng.socialize.utils;

import android.content.Context;

/** The application context that UMShareAPI.get was handed. */
public final class ContextUtil {
    private static Context context;

    private ContextUtil() {
    }

    public static void setContext(Context appContext) {
        context = appContext;
    }

    public static String getPackageName() {
        return context == null ? null : context.getPackageName();
    }
}
