/*
 * Reads six query parts from the schema and stops unless the context and the type and media parts
 * allow a share. It then maps the media code to a SHARE_MEDIA and passes the parts to one of two
 * ShareHelper methods, chosen by type.
 */
package com.prirenix.app000005.common.utils.jump.actionImpl;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.prirenix.app000005.common.share.ShareHelper;
import com.prirenix.app000005.common.utils.Schema;
import com.prirenix.app000005.common.utils.jump.BaseAction;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * Shares through ShareHelper on the platform chosen by the media code; it always returns true,
 * even when nothing is shared.
 */
public class DirectShareAction extends BaseAction {

    @Override
    public boolean execute(Context context, Schema schema, Bundle bundle) {
        super.execute(context, schema, bundle);

        String imgurl = schema.getQueryPart("imgurl");
        String title = schema.getQueryPart("title");
        String content = schema.getQueryPart("content");
        String shareurl = schema.getQueryPart("shareurl");
        // type and media are compared below as exact strings, so "01" or " 1" matches no case.
        String type = schema.getQueryPart("type");
        String sharemedia = schema.getQueryPart("media");

        // Sharing needs an Activity context plus non-empty type and media; super.execute has
        // already run before this early return.
        if (!(context instanceof Activity) || TextUtils.isEmpty(type) || TextUtils.isEmpty(sharemedia)) {
            return true;
        }
        // The isEmpty check above has to come before this switch, because a switch on a null
        // String throws NullPointerException.
        SHARE_MEDIA shareMedia = null;
        // Media codes 1 to 5 pick the platforms below; any other code leaves shareMedia null, so
        // nothing is shared.
        switch (sharemedia) {
            case "1":
                shareMedia = SHARE_MEDIA.WEIXIN;
                break;
            case "2":
                shareMedia = SHARE_MEDIA.WEIXIN_CIRCLE;
                break;
            case "3":
                shareMedia = SHARE_MEDIA.QQ;
                break;
            case "4":
                shareMedia = SHARE_MEDIA.QZONE;
                break;
            case "5":
                shareMedia = SHARE_MEDIA.SINA;
                break;
        }

        // Example: media "2" with type "1" and title, content and shareurl set shares a web page
        // to WEIXIN_CIRCLE; media "2" with type "3" gets this far yet shares nothing.
        if (shareMedia != null) {
            // Type 1 shares a web page and needs title, content and shareurl, while imgurl may be
            // empty; type 2 shares imgurl alone; other types do nothing.
            if ("1".equals(type)) {
                //网页分享
                if (TextUtils.isEmpty(title) || TextUtils.isEmpty(content) || TextUtils.isEmpty(shareurl)) {//网页分享
                    return true;
                }
                // The cast to Activity relies on the instanceof check at the top of execute.
                ShareHelper.getInstance().shareWebWithImageUrl((Activity) context, title, content, shareurl, imgurl, shareMedia);
            } else if ("2".equals(type)) {
                //图片分享
                ShareHelper.getInstance().shareImageWithUrl((Activity) context, imgurl, shareMedia);
            }

        }
        return true;
    }
}
