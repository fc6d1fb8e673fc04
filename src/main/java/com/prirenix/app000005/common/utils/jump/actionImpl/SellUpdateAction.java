/*
 * Opens SellUpdateActivity, passing the schema's name, show_name and type strings as the extras
 * sellOrUpdate, showName and type.
 */
package com.prirenix.app000005.common.utils.jump.actionImpl;

import static android.content.Intent.FLAG_ACTIVITY_CLEAR_TOP;
import static android.content.Intent.FLAG_ACTIVITY_NEW_TASK;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.prirenix.app000005.common.utils.Schema;
import com.prirenix.app000005.common.utils.jump.BaseAction;
import com.prirenix.app000005.find.SellUpdateActivity;

public class SellUpdateAction extends BaseAction {

    @Override
    public boolean execute(Context context, Schema schema, Bundle bundle) {
        super.execute(context, schema, bundle);
        Intent intent = new Intent(context, SellUpdateActivity.class);   // 原生页
        intent.setFlags(FLAG_ACTIVITY_NEW_TASK | FLAG_ACTIVITY_CLEAR_TOP);
        // The schema key name is stored under a different extra key, sellOrUpdate, so both sides
        // must be kept in step if either one is renamed.
        intent.putExtra("sellOrUpdate",schema.get("name"));
        intent.putExtra("showName", schema.get("show_name"));
        intent.putExtra("type", schema.get("type"));
        context.startActivity(intent);
        return true;
    }

}
