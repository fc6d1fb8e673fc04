/*
 * Copies the picture, title, content, button texts and button schemas from the schema query into
 * extras for the common dialog screen and starts it. Missing query values are passed on as null
 * extras under the same names.
 */
package com.prirenix.app000005.common.utils.jump.actionImpl;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.prirenix.app000005.common.utils.Schema;
import com.prirenix.app000005.common.utils.jump.BaseAction;
import com.prirenix.app000005.personalcenter.CommonDialogActivity;

public class CommonDialogAction extends BaseAction {

    @Override
    public boolean execute(Context context, Schema schema, Bundle bundle) {

        super.execute(context, schema, bundle);
        String img = schema.getQueryPart("pic");
        String title = schema.getQueryPart("title");
        String content = schema.getQueryPart("content");

        String yestext = schema.getQueryPart("yesText");
        String notext = schema.getQueryPart("noText");
        // yesSchema and noSchema travel as plain strings; this action does not check or run them.
        String yesSchema = schema.getQueryPart("yesSchema");
        String noSchema = schema.getQueryPart("noSchema");


        Intent intent = new Intent(context, CommonDialogActivity.class);
        intent.putExtra("pic", img);
        intent.putExtra("title", title);
        intent.putExtra("content", content);
        intent.putExtra("yesText", yestext);
        intent.putExtra("noText", notext);
        intent.putExtra("yesSchema", yesSchema);
        intent.putExtra("noSchema", noSchema);


        // NEW_TASK is needed when the context is not an Activity; CLEAR_TOP finishes any screens
        // above an existing dialog instance in the task.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_NEW_TASK);

        context.startActivity(intent);
        return true;
    }
}
