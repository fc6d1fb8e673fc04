/*
 * Opens ComicReaderActivity for the comic id, optionally at the chapter from order_num, as a new
 * task with CLEAR_TOP.
 */
package com.prirenix.app000005.common.utils.jump.actionImpl;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.prirenix.app000005.comic.ComicReaderActivity;
import com.prirenix.app000005.common.utils.Schema;
import com.prirenix.app000005.common.utils.jump.BaseAction;

public final class ReadComicAction extends BaseAction {
    @Override
    public boolean execute(Context context, Schema schema, Bundle bundle) {
        super.execute(context, schema, bundle);
        Intent intent = new Intent();
        // The id goes under the same NOVEL_ID key that the novel reader jumps use.
        intent.putExtra("NOVEL_ID", schema.getQueryPart("id"));
        if (!TextUtils.isEmpty(schema.getQueryPart("order_num"))) {
            try {
                // The chapter extra key comes from ComicReaderActivity's companion instead of a
                // literal string. An order_num of "3" stores 3, while non-numeric text stores
                // nothing.
                intent.putExtra(ComicReaderActivity.Companion.getChapterOrderKey(), Integer.parseInt(schema.getQueryPart("order_num")));
            } catch (NumberFormatException e) {
                // A non-numeric order_num leaves the key unset, as a missing one does.
            }
        }
        intent.setClass(context, ComicReaderActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
        return true;
    }
}
