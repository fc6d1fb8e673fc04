/*
 * Opens a novel's detail screen. Before they go into the intent, the schema's type and videoTime
 * strings are turned into ints, with fallbacks.
 */
package com.prirenix.app000005.common.utils.jump.actionImpl;

import static android.content.Intent.FLAG_ACTIVITY_NEW_TASK;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.prirenix.app000005.common.utils.Schema;
import com.prirenix.app000005.common.utils.jump.BaseAction;
import com.prirenix.app000005.noveldetail.NovelDetailActivity;

/**
 * desc: 打开小说详情
 */
public class NovelDetailAction extends BaseAction {

    @Override
    public boolean execute(Context context, Schema schema, Bundle bundle) {
        super.execute(context, schema, bundle);
        String id = schema.get("id");
        // These are the fallbacks: type 1 and videoTime 0 stay in place whenever the key's value
        // is null or empty.
        int type = 1;
        int videoTime = 0;
        try {
            if (!TextUtils.isEmpty(schema.get("type"))) {
                type = Integer.valueOf(schema.get("type"));
            }
        } catch (NumberFormatException e) {
            // A non-numeric type such as "abc" ends up as 1, while "2" parses to 2.
            type = 1;
        }
        try {
            if (!TextUtils.isEmpty(schema.get("videoTime"))) {
                // A value like "1.5" throws before the assignment, so videoTime simply keeps 0.
                videoTime = Integer.valueOf(schema.get("videoTime"));
            }
        } catch (NumberFormatException e) {
        }
        Intent intent = new Intent(context, NovelDetailActivity.class);
        intent.putExtra("NOVEL_ID", id);
        intent.putExtra("NOVEL_TYPE", type);
        intent.putExtra("video_time", videoTime);
        intent.setFlags(FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return true;
    }

}
