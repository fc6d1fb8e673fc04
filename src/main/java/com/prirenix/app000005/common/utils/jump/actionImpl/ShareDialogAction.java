/*
 * Reads the share texts, the icon, userName, path and a media bit mask from the schema. It turns
 * the mask into a list of platforms in the order of the all array and passes the result to one of
 * two ShareHelper calls.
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

import java.util.ArrayList;
import java.util.List;

/**
 * desc: 显示分享Dialog
 */
public class ShareDialogAction extends BaseAction {

    /**
     * Does nothing unless context is an Activity, yet always returns true.
     */
    @Override
    public boolean execute(Context context, Schema schema, Bundle bundle) {
        super.execute(context, schema, bundle);
        String url = schema.get("icon");
        String title = schema.get("title");
        String content = schema.get("content");
        String shareUrl = schema.get("shareurl");

        String userName = schema.get("userName");
        String path = schema.get("path");

        if (context instanceof Activity) {
            // Each platform's position in all fixes the bit that selects it, so reordering the
            // array changes what every media value means.
            SHARE_MEDIA[] all = new SHARE_MEDIA[5];
            all[0] = SHARE_MEDIA.WEIXIN;
            all[1] = SHARE_MEDIA.WEIXIN_CIRCLE;
            all[2] = SHARE_MEDIA.QQ;
            all[3] = SHARE_MEDIA.QZONE;
            all[4] = SHARE_MEDIA.SINA;
            List<SHARE_MEDIA> media = new ArrayList<>();

            // bit i of "media" selects all[i]
            int flag = 0;
            try {
                // Missing or non-numeric media leaves flag at 0, selecting no platform.
                flag = Integer.parseInt(schema.get("media"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Example: media "32" passes this check yet sets none of bits 0 to 4, so the list
            // stays empty; "-1" sets every bit and selects all five platforms.
            if(flag != 0){
                int mask = 1;
                for(int i = 0; i< all.length; i++) {
                    // Only bits 0 to 4 are read. Example: media "5" (binary 101) selects WEIXIN
                    // and QQ.
                    int tmp = mask << i;
                    // tmp is at most 16, so the AND is never negative, and a result above 0 means
                    // the bit is set.
                    if ((tmp & flag) > 0) {
                        media.add(all[i]);
                    }
                }
            }

            // With no platform selected, or with both userName and path set, the mini program
            // share is used, even when userName or path is empty.
            if(media.size() != 0 && (TextUtils.isEmpty(userName) || TextUtils.isEmpty(path))) {
                // The platforms keep the order of all, whatever the bit values were.
                ShareHelper.getInstance().shareViaActivityToMedia((Activity)context, title, content, shareUrl, url, media.toArray(new SHARE_MEDIA[media.size()]));
            }else {
                ShareHelper.getInstance().shareMiniProgram((Activity) context, title, content, shareUrl, url, userName, path);
            }
        }
        return true;
    }

}
