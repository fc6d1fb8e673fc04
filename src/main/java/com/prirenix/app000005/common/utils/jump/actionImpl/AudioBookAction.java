/*
 * Handles a jump schema by opening the audiobook screen. The schema's id and order_num values go
 * into the intent as the string extras NOVEL_ID and NOVEL_ORDER_NUM, and FROM_CONTROLLER is set to
 * false.
 */
package com.prirenix.app000005.common.utils.jump.actionImpl;

import static android.content.Intent.FLAG_ACTIVITY_NEW_TASK;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.prirenix.app000005.audiobook.AudioBookActivity;
import com.prirenix.app000005.common.utils.Schema;
import com.prirenix.app000005.common.utils.jump.BaseAction;

/**
 * desc: 打开听书
 */
public class AudioBookAction extends BaseAction {

    @Override
    public boolean execute(Context context, Schema schema, Bundle bundle) {
        super.execute(context, schema, bundle);
        String id = schema.get("id");
        String index = schema.get("order_num");
        Intent intent = new Intent(context, AudioBookActivity.class);
        intent.putExtra("NOVEL_ID", id);
        intent.putExtra("NOVEL_ORDER_NUM", index);
        intent.putExtra("FROM_CONTROLLER", false);
        // NEW_TASK lets the launch work when the context is not an Activity; setFlags replaces any
        // flags set earlier on this intent.
        intent.setFlags(FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return true;
    }

}
