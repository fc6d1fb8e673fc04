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
        String str = "title";
        // With a null schema every extra is null instead of this line failing.
        intent.putExtra(str, schema != null ? schema.getQueryPart(str) : null);
        String str2 = "righttext";
        intent.putExtra(str2, schema != null ? schema.getQueryPart(str2) : null);
        String str3 = "schema";
        intent.putExtra(str3, schema != null ? schema.getQueryPart(str3) : null);
        String str4 = "type";
        // The type query part travels under the key templete, which the receiving activity must
        // read.
        intent.putExtra("templete", schema != null ? schema.getQueryPart(str4) : null);
        // A null context starts nothing, yet true is still returned.
        if (context != null) {
            context.startActivity(intent);
        }
        return true;
    }
}
