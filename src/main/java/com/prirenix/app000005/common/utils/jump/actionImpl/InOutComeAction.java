/*
 * Opens InOutComeActivity, forwarding title, right text, a nested schema string and the type value
 * from the schema query as extras.
 */
package com.prirenix.app000005.common.utils.jump.actionImpl;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.prirenix.app000005.common.utils.Schema;
import com.prirenix.app000005.common.utils.jump.BaseAction;
import com.prirenix.app000005.find.InOutComeActivity;

public final class InOutComeAction extends BaseAction {
    @Override
    public boolean execute(Context context, Schema schema, Bundle bundle) {
        super.execute(context, schema, bundle);
        Intent intent = new Intent(context, InOutComeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // A null schema yields null extras instead of an exception.
        intent.putExtra("title", schema != null ? schema.getQueryPart("title") : null);
        intent.putExtra("righttext", schema != null ? schema.getQueryPart("righttext") : null);
        intent.putExtra("schema", schema != null ? schema.getQueryPart("schema") : null);
        // The type query value is stored under the extra key templete, so the screen must read
        // that key, not type.
        intent.putExtra("templete", schema != null ? schema.getQueryPart("type") : null);
        if (context != null) {
            context.startActivity(intent);
        }
        return true;
    }
}
