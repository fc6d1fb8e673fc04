package com.prirenix.app000005.common.utils.jump.actionImpl;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.prirenix.app000005.common.utils.Schema;
import com.prirenix.app000005.common.utils.jump.BaseAction;
import com.prirenix.app000005.personalcenter.ShareIncomeActivity;

public final class ShareInComeAction extends BaseAction {
    @Override
    public boolean execute(Context context, Schema schema, Bundle bundle) {
        super.execute(context, schema, bundle);
        Intent intent = new Intent(context, ShareIncomeActivity.class);
        // setFlags replaces any flags already on the intent, so these are the complete flag set
        // for the launch.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
        return true;
    }
}
