/*
 * Opens NearlyReadActivity without reading any schema value and reports the jump as handled.
 */
package com.prirenix.app000005.common.utils.jump.actionImpl;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.prirenix.app000005.bookshelf.NearlyReadActivity;
import com.prirenix.app000005.common.utils.Schema;
import com.prirenix.app000005.common.utils.jump.BaseAction;

public class NearlyReadAction extends BaseAction {

    @Override
    public boolean execute(Context context, Schema schema, Bundle bundle) {
        super.execute(context, schema, bundle);
        Intent intent = new Intent(context, NearlyReadActivity.class);
        // Only NEW_TASK is set, so non-Activity contexts can start it; without CLEAR_TOP, screens
        // above an existing instance stay.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return true;
    }
}
