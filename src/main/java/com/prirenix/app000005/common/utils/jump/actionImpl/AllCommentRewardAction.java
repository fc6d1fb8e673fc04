/*
 * Opens AllCommentActivity as a new task, clearing any activities above an existing instance. The
 * schema's type, title and personal_id are passed as extras.
 */
package com.prirenix.app000005.common.utils.jump.actionImpl;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.prirenix.app000005.common.utils.Schema;
import com.prirenix.app000005.common.utils.jump.BaseAction;
import com.prirenix.app000005.personalcenter.AllCommentActivity;

public final class AllCommentRewardAction extends BaseAction {
    @Override
    public boolean execute(Context context, Schema schema, Bundle bundle) {
        super.execute(context, schema, bundle);
        Intent intent = new Intent(context, AllCommentActivity.class);
        String type = schema.getQueryPart("type");
        // type is parsed as a decimal int. A null, empty or non-numeric value such as "2a" throws,
        // and the extra is then left unset rather than given a default here.
        try {
            intent.putExtra("type", Integer.parseInt(type));
        } catch (NumberFormatException e) {
            // "type" stays unset so the screen falls back to its own default
        }
        intent.putExtra("title", schema.getQueryPart("title"));
        intent.putExtra("personal_id", schema.getQueryPart("personal_id"));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
        return true;
    }
}
