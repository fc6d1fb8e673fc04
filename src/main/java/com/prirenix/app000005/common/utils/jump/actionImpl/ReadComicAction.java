package com.prirenix.app000005.common.utils.jump.actionImpl;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.prirenix.app000005.comic.ComicReaderActivity;
import com.prirenix.app000005.common.utils.Schema;
import com.prirenix.app000005.common.utils.jump.BaseAction;

@kotlin.Metadata(k = 1, mv = {1, 1, 16}, bv = {1, 0, 3}, d1 = "\0$\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u000b\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\u0018\u00002\u00020\u0001B\u0005\u00a2\u0006\u0002\u0010\u0002J \u0010\u0003\u001a\u00020\u00042\u0006\u0010\u0005\u001a\u00020\u00062\u0006\u0010\u0007\u001a\u00020\b2\u0006\u0010\t\u001a\u00020\nH\u0016\u00a8\u0006\u000b", d2 = {"Lcom/prirenix/app000005/common/utils/jump/actionImpl/ReadComicAction;", "Lcom/prirenix/app000005/common/utils/jump/BaseAction;", "()V", "execute", "", "context", "Landroid/content/Context;", "schema", "Lcom/prirenix/app000005/common/utils/Schema;", "bundle", "Landroid/os/Bundle;", "app_baseRelease"})
public final class ReadComicAction extends BaseAction {
    @Override
    public boolean execute(Context context, Schema schema, Bundle bundle) {
        super.execute(context, schema, bundle);
        Intent intent = new Intent();
        intent.putExtra("NOVEL_ID", schema.getQueryPart("id"));
        if (!TextUtils.isEmpty(schema.getQueryPart("order_num"))) {
            intent.putExtra(ComicReaderActivity.Companion.getChapterOrderKey(), Integer.parseInt(schema.getQueryPart("order_num")));
        }
        intent.setClass(context, ComicReaderActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
        return true;
    }
}
