/*
 * Opens the system message screen without reading any schema values.
 */
package com.prirenix.app000005.common.utils.jump.actionImpl;

import static android.content.Intent.FLAG_ACTIVITY_CLEAR_TOP;
import static android.content.Intent.FLAG_ACTIVITY_NEW_TASK;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.prirenix.app000005.common.utils.Schema;
import com.prirenix.app000005.common.utils.jump.BaseAction;
import com.prirenix.app000005.personalcenter.SystemMesageActivity;

public class SystemMessageAction extends BaseAction {

    @Override
    public boolean execute(Context context, Schema schema, Bundle bundle) {
        super.execute(context, schema, bundle);
        Intent intent = new Intent(context, SystemMesageActivity.class);   // 原生页
        // NEW_TASK makes the launch work from a non-Activity context, and CLEAR_TOP brings back an
        // existing message screen in the task instead of adding a second one.
        intent.setFlags(FLAG_ACTIVITY_NEW_TASK | FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
        return true;
    }

}
