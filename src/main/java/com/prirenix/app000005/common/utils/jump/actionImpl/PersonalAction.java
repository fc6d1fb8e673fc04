/*
 * Opens the personal screen for the personal_id taken from the schema query and reports the jump
 * as handled.
 */
package com.prirenix.app000005.common.utils.jump.actionImpl;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.prirenix.app000005.common.utils.Schema;
import com.prirenix.app000005.common.utils.jump.BaseAction;
import com.prirenix.app000005.personalcenter.PersonalActivity;

public final class PersonalAction extends BaseAction {
    @Override
    public boolean execute(Context context, Schema schema, Bundle bundle) {
        super.execute(context, schema, bundle);
        Intent intent = new Intent(context, PersonalActivity.class);
        intent.putExtra("personal_id", schema.getQueryPart("personal_id"));
        // NEW_TASK lets a non-Activity context start the screen; no CLEAR_TOP is set here.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return true;
    }
}
