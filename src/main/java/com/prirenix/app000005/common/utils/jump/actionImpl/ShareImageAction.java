/*
 * Shares the image at the schema's imgurl through a list of social platforms chosen by the media
 * bitmask. When none is chosen, it uses the share helper's activity path instead. Nothing happens
 * unless the context is an Activity, and the jump reports true either way.
 */
package com.prirenix.app000005.common.utils.jump.actionImpl;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.prirenix.app000005.common.share.ShareHelper;
import com.prirenix.app000005.common.utils.Schema;
import com.prirenix.app000005.common.utils.jump.BaseAction;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.List;

public class ShareImageAction extends BaseAction {

    @Override
    public boolean execute(Context context, Schema schema, Bundle bundle) {
        super.execute(context, schema, bundle);
        String url = schema.get("imgurl");

        if (context instanceof Activity) {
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
                // A missing or non-numeric media value is caught here and leaves flag at 0.
                flag = Integer.parseInt(schema.get("media"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            if(flag != 0){
                int mask = 1;
                // For example, media "5" is binary 101, which selects all[0] WEIXIN and all[2] QQ.
                // Bits above bit 4, as in "32", select nothing.
                for(int i = 0; i< all.length; i++) {
                    int tmp = mask << i;
                    if ((tmp & flag) > 0) {
                        media.add(all[i]);
                    }
                }
            }

            // An empty selection, whether from flag 0 or from unused bits only, falls back to
            // shareImageViaActivity.
            if(media.size() == 0) {
                ShareHelper.getInstance().shareImageViaActivity((Activity) context, url);
            }else {
                ShareHelper.getInstance().shareImageToMedia((Activity)context, url, media.toArray(new SHARE_MEDIA[media.size()]));
            }
        }
        return true;
    }

}
