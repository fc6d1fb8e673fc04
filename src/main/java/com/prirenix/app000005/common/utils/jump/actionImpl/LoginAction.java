/*
 * Starts the login screen, choosing the launch path by the kind of context, and always returns
 * true.
 */
package com.prirenix.app000005.common.utils.jump.actionImpl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.prirenix.app000005.common.utils.ActivityUtils;
import com.prirenix.app000005.common.utils.Schema;
import com.prirenix.app000005.common.utils.jump.BaseAction;
import com.prirenix.app000005.personalcenter.LoginActivity;

//a jump to login page
public class LoginAction extends BaseAction {

    @Override
    public boolean execute(Context context, Schema schema, Bundle bundle) {
        super.execute(context, schema, bundle);

        // An Activity context goes through ActivityUtils; other contexts start the screen
        // directly, which needs NEW_TASK because they have no task of their own.
        if (context instanceof Activity){
            ActivityUtils.startActivity((Activity)context, LoginActivity.class);
        }else {
            Intent intent = new Intent(context, LoginActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
        return true;
    }
}
