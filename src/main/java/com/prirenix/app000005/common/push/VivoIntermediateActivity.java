/*
 * Handles a push click delivered as an intent URI. It opens HomeActivity first when no activities
 * are tracked, and logs the open with the msg_id parameter. It then logs a click event named by
 * the schema action and routes the schema. Unlike the Oppo variant it checks no URI scheme, so any
 * URI with a schema parameter is routed, and the activity always finishes in onCreate.
 */
package com.prirenix.app000005.common.push;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.prirenix.app000005.HomeActivity;
import com.prirenix.app000005.common.ActivityStack;
import com.prirenix.app000005.common.utils.Analytics;
import com.prirenix.app000005.common.utils.Schema;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class VivoIntermediateActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 没有打开的页面时先启动首页
        if (ActivityStack.getStack().size() == 0) {
            Intent intent = new Intent(VivoIntermediateActivity.this, HomeActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
        Uri data = getIntent().getData();
        if (data != null) {
            String messageId = data.getQueryParameter("msg_id");
            // With no msg_id parameter the concatenation logs the text "null".
            Analytics.onPushEvent("PUSH_OPENED", "" + messageId);
            String schema = data.getQueryParameter("schema");
            if (!TextUtils.isEmpty(schema)) {
                Schema s = Schema.parse(schema);
                if (s != null) {
                    /**
                     * 用于PUSH点击的统计
                     */
                    Map<String, String> pushMap = new HashMap<String, String>();
                    // Only these four actions get a NAME; any other action leaves the map empty
                    // and nothing is sent.
                    if ("h5".equals(s.getActionName())) {
                        pushMap.put("NAME", "PUSH_H5_OPEN");
                    } else if ("book_detail".equals(s.getActionName())) {
                        pushMap.put("NAME", "PUSH_BOOK_DETAIL_OPEN");
                    } else if ("comment".equals(s.getActionName())) {
                        pushMap.put("NAME", "PUSH_COMMENT_OPEN");
                    } else if ("sys_msg".equals(s.getActionName())) {
                        pushMap.put("NAME", "PUSH_SYS_MSG_OPEN");
                    }

                    if (pushMap.size() > 0) {
                        MobclickAgent.onEvent(this, "PUSH", pushMap);
                    }
                }
                // Routing runs even when Schema.parse returned null here, since PushRouter parses
                // the string again itself.
                PushRouter.route(VivoIntermediateActivity.this, schema);
            }
        }
        // Finishes whether or not a URI was present or routed.
        finish();
    }
}
