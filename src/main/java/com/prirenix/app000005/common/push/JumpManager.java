/*
 * Turns a landevan scheme URL into starting an activity. The h5 host opens the decoded url
 * parameter in the web shell, book_detail opens the novel detail screen for the decoded id, and
 * charge opens recharge. Unparseable URLs, other schemes and unknown hosts do nothing.
 */
package com.prirenix.app000005.common.push;

import android.content.Context;
import android.content.Intent;

import com.prirenix.app000005.WebshellActivity;
import com.prirenix.app000005.common.utils.Schema;
import com.prirenix.app000005.noveldetail.NovelDetailActivity;
import com.prirenix.app000005.personalcenter.RechargeActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class JumpManager {

    public static void execute(Context context, String schemaurl) {
        Schema s = Schema.parse(schemaurl);
        if (s == null) {
            return;
        }

        if (!s.getScheme().equals("landevan")) {
            return;
        }

        switch (s.getHost()) {
            case "h5":
                String url = urlDecode(s.getQueryPart("url"));
                Intent intent = WebshellActivity.createIntent(context, url);
                // NEW_TASK lets a context that is not an activity start one; CLEAR_TOP brings an
                // existing instance of the target forward by removing the activities above it,
                // instead of stacking another copy.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(intent);
                break;
            case "book_detail":
                String id = urlDecode(s.getQueryPart("id"));
                Intent detail = new Intent(context, NovelDetailActivity.class);
                // The id is passed on as a string in the NOVEL_ID extra.
                detail.putExtra("NOVEL_ID", id);
                detail.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(detail);
                break;
            case "charge":
                Intent Recharge = new Intent();
                Recharge.setClass(context, RechargeActivity.class);
                Recharge.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(Recharge);
                break;
            default:
                break;
        }
    }

    /**
     * Decodes percent escapes and '+' as UTF-8, e.g. "a%20b+c" becomes "a b c"; the initial value
     * is returned only when the charset is unsupported.
     */
    private static String urlDecode(String url) {
        String decoded = "";
        try {
            decoded = URLDecoder.decode(url, "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }
        return decoded;
    }
}
