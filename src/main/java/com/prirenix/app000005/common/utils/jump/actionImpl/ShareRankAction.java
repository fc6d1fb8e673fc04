/*
 * Opens the share ranking screen at one of two positions, chosen by the schema's type.
 */
package com.prirenix.app000005.common.utils.jump.actionImpl;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.prirenix.app000005.common.utils.Schema;
import com.prirenix.app000005.common.utils.jump.BaseAction;
import com.prirenix.app000005.personalcenter.ShareRankActivity;

public final class ShareRankAction extends BaseAction {
    @Override
    public boolean execute(Context context, Schema schema, Bundle bundle) {
        super.execute(context, schema, bundle);
        Intent intent = new Intent(context, ShareRankActivity.class);
        // Only a type of exactly "1" selects pos 0. Any other value, null included, selects pos 1,
        // since the literal-first equals returns false for null instead of throwing.
        if ("1".equals(schema.get("type"))) {
            intent.putExtra("pos", 0);
        } else {
            intent.putExtra("pos", 1);
        }
        // These are the same flags as in the other share page actions.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
        return true;
    }
}
