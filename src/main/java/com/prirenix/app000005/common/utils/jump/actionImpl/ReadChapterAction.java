/*
 * Opens ReaderActivity for the book id, optionally at the chapter given by order_num, as a new
 * task.
 */
package com.prirenix.app000005.common.utils.jump.actionImpl;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.prirenix.app000005.common.utils.Schema;
import com.prirenix.app000005.common.utils.jump.BaseAction;
import com.prirenix.app000005.reader.ReaderActivity;

/**
 * description : 跳转到阅读界面指定章节
 */
public class ReadChapterAction extends BaseAction {
    @Override
    public boolean execute(Context context, Schema schema, Bundle bundle) {
        super.execute(context, schema, bundle);
        Intent intent = new Intent();
        intent.putExtra("NOVEL_ID", schema.getQueryPart("id"));
        // order_num is parsed as a decimal int into CHAPTER_ORDER, so "12" stores 12. An empty or
        // missing value skips parsing altogether.
        if (!TextUtils.isEmpty(schema.getQueryPart("order_num"))) {
            try {
                intent.putExtra("CHAPTER_ORDER", Integer.parseInt(schema.getQueryPart("order_num")));
            } catch (NumberFormatException e) {
                // A non-numeric order_num leaves the key unset, as a missing one does.
            }
        }
        // Only NEW_TASK is set here, with no CLEAR_TOP; it lets a non-activity context start the
        // reader.
        intent.setClass(context, ReaderActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return true;
    }
}
