/*
 * Opens the personal settings screen without reading any schema value, and always reports the jump
 * as handled.
 */
package com.prirenix.app000005.common.utils.jump.actionImpl;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.prirenix.app000005.common.utils.Schema;
import com.prirenix.app000005.common.utils.jump.BaseAction;
import com.prirenix.app000005.personalcenter.PersonalSettingActivity;

public class PersonalSettingAction extends BaseAction {

    @Override
    public boolean execute(Context context, Schema schema, Bundle bundle) {

        super.execute(context, schema, bundle);
        Intent intent = new Intent(context, PersonalSettingActivity.class);
        // NEW_TASK permits a non-Activity context; CLEAR_TOP finishes screens above an existing
        // settings instance in the task.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return true;
    }
}
