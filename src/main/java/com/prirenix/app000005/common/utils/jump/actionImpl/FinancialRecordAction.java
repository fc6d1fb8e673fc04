/*
 * Opens the financial record screen on a tab picked from the schema's page value, forwarding the
 * schema's key.
 */
package com.prirenix.app000005.common.utils.jump.actionImpl;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.prirenix.app000005.common.utils.Schema;
import com.prirenix.app000005.common.utils.jump.BaseAction;
import com.prirenix.app000005.personalcenter.MineAccountFinancialRecordActivity;

public class FinancialRecordAction extends BaseAction {

    @Override
    public boolean execute(Context context, Schema schema, Bundle bundle) {

        super.execute(context, schema, bundle);
        Intent intent = new Intent(context, MineAccountFinancialRecordActivity.class);
        // Maps page to a tab index: charge gives 0, award 1, purchasehistory 2; any other or
        // missing value keeps the default 0, so it lands on the first tab.
        int position = 0;
        if ("charge".equals(schema.getQueryPart("page"))) {
            position = 0;
        } else if ("award".equals(schema.getQueryPart("page"))) {
            position = 1;
        } else if ("purchasehistory".equals(schema.getQueryPart("page"))) {
            position = 2;
        }
        // Writes into the caller's bundle, then copies all of it into the intent, keeping any
        // extras the caller already set.
        bundle.putInt("pos", position);
        bundle.putString("key", schema.getQueryPart("key"));
        intent.putExtras(bundle);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return true;
    }
}
