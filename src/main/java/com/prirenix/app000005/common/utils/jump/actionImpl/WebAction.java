/*
 * Opens a web page in the web shell screen, with WebshellActivity.createIntent building the intent
 * from the schema's url value.
 */
package com.prirenix.app000005.common.utils.jump.actionImpl;

import static android.content.Intent.FLAG_ACTIVITY_NEW_TASK;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.prirenix.app000005.WebshellActivity;
import com.prirenix.app000005.common.utils.Schema;
import com.prirenix.app000005.common.utils.jump.BaseAction;

/**
 * desc: 打开网页
 */
public class WebAction extends BaseAction {

    @Override
    public boolean execute(Context context, Schema schema, Bundle bundle) {
        super.execute(context, schema, bundle);
        Intent intent = WebshellActivity.createIntent(context, schema.get("url"));
        // setFlags replaces whatever flags createIntent may have set, leaving only NEW_TASK for
        // the launch.
        intent.setFlags(FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return true;
    }

}
