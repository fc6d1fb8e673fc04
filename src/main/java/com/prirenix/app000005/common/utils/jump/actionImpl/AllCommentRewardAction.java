package com.prirenix.app000005.common.utils.jump.actionImpl;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.prirenix.app000005.common.utils.Schema;
import com.prirenix.app000005.common.utils.jump.BaseAction;
import com.prirenix.app000005.personalcenter.AllCommentActivity;

@kotlin.Metadata(k = 1, mv = {1, 1, 16}, bv = {1, 0, 3}, d1 = "\0$\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u000b\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\u0018\u00002\u00020\u0001B\u0005\u00a2\u0006\u0002\u0010\u0002J \u0010\u0003\u001a\u00020\u00042\u0006\u0010\u0005\u001a\u00020\u00062\u0006\u0010\u0007\u001a\u00020\b2\u0006\u0010\t\u001a\u00020\nH\u0016\u00a8\u0006\u000b", d2 = {"Lcom/prirenix/app000005/common/utils/jump/actionImpl/AllCommentRewardAction;", "Lcom/prirenix/app000005/common/utils/jump/BaseAction;", "()V", "execute", "", "context", "Landroid/content/Context;", "schema", "Lcom/prirenix/app000005/common/utils/Schema;", "bundle", "Landroid/os/Bundle;", "app_baseRelease"})
public final class AllCommentRewardAction extends BaseAction {
    @Override
    public boolean execute(Context context, Schema schema, Bundle bundle) {
        super.execute(context, schema, bundle);
        Intent intent = new Intent(context, AllCommentActivity.class);
        String type = schema.getQueryPart("type");
        intent.putExtra("type", Integer.parseInt(type));
        intent.putExtra("title", schema.getQueryPart("title"));
        intent.putExtra("personal_id", schema.getQueryPart("personal_id"));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
        return true;
    }
}
