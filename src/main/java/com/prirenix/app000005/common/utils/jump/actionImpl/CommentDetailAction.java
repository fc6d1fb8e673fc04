/*
 * Opens the detail page of one comment. The schema's id becomes the commentId extra, and
 * novel_show is passed along unchanged; both are strings.
 */
package com.prirenix.app000005.common.utils.jump.actionImpl;

import static android.content.Intent.FLAG_ACTIVITY_CLEAR_TOP;
import static android.content.Intent.FLAG_ACTIVITY_NEW_TASK;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.prirenix.app000005.common.utils.Schema;
import com.prirenix.app000005.common.utils.jump.BaseAction;
import com.prirenix.app000005.personalcenter.CommentDetailActivity;

/**
 * desc: 跳转至评论详情
 */
public class CommentDetailAction extends BaseAction {

    @Override
    public boolean execute(Context context, Schema schema, Bundle bundle) {
        super.execute(context, schema, bundle);
        Intent intent = new Intent(context, CommentDetailActivity.class);
        // The flags are set before the extras, and that order does no harm because setFlags
        // touches only the flag field; NEW_TASK allows the launch from a non-Activity context.
        intent.setFlags(FLAG_ACTIVITY_NEW_TASK | FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("commentId",schema.get("id")); //  评论id
        intent.putExtra("novel_show", schema.get("novel_show")); // 小说信息是否显示
        context.startActivity(intent);
        return true;
    }

}
