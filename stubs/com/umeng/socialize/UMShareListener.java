// Stand-in for Umeng share and sign-in (com.umeng.socialize), which is not served: there is no
// QQ, WeChat or Weibo client to hand over to, so every share and sign-in answers cancelled.
package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

public interface UMShareListener {
    void onStart(SHARE_MEDIA platform);

    void onResult(SHARE_MEDIA platform);

    void onError(SHARE_MEDIA platform, Throwable t);

    void onCancel(SHARE_MEDIA platform);
}
