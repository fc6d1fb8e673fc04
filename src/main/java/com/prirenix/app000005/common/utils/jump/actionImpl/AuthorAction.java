/*
 * Opens the author page and passes the schema's author_id and personal_id through unchanged as
 * string extras.
 */
package com.prirenix.app000005.common.utils.jump.actionImpl;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.prirenix.app000005.common.utils.Schema;
import com.prirenix.app000005.common.utils.jump.BaseAction;
import com.prirenix.app000005.personalcenter.AuthorActivity;

public final class AuthorAction extends BaseAction {
    @Override
    public boolean execute(Context context, Schema schema, Bundle bundle) {
        super.execute(context, schema, bundle);
        Intent intent = new Intent();
        intent.setClass(context, AuthorActivity.class);
        intent.putExtra("author_id", schema.get("author_id"));
        intent.putExtra("personal_id", schema.get("personal_id"));
        // addFlags keeps any flags already present, but on this fresh intent NEW_TASK is the only
        // one, which a non-Activity context needs in order to start an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return true;
    }
}
