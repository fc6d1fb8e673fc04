package com.prirenix.app000005.common.utils.jump.actionImpl;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.prirenix.app000005.common.utils.Schema;
import com.prirenix.app000005.common.utils.jump.BaseAction;
import com.prirenix.app000005.reader.ReaderActivity;

/**
 * description : 跳转到阅读界面
 */
public class ReadBookAction extends BaseAction {
    @Override
    public boolean execute(Context context, Schema schema, Bundle bundle) {
        super.execute(context, schema, bundle);
        Intent intent = new Intent();
        intent.putExtra("NOVEL_ID", schema.getQueryPart("id"));
        // The recommend dialog shows only when recommend is exactly "1"; a missing value counts as
        // "0".
        intent.putExtra("SHOW_RECOMMEND_DIALOG", "1".equals(schema.getQueryPartOrDefault("recommend", "0")));
        // order_num is optional; a value that is no decimal int is ignored.
        if (!TextUtils.isEmpty(schema.getQueryPart("order_num"))) {
            try {
                intent.putExtra("LINE_CHAPTER_ORDER", Integer.parseInt(schema.getQueryPart("order_num")));
            } catch (NumberFormatException e) {
                // A non-numeric order_num leaves the key unset, as a missing one does.
            }
        }
        intent.setClass(context, ReaderActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return true;
    }
}
