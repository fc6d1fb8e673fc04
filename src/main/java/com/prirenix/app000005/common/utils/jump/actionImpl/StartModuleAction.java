/*
 * Starts the web shell through the account manager with an empty Pair array, so no extra
 * parameters are passed and no schema value is read.
 */
package com.prirenix.app000005.common.utils.jump.actionImpl;

import android.content.Context;
import android.os.Bundle;
import android.util.Pair;

import com.prirenix.app000005.account.AccountManager;
import com.prirenix.app000005.common.utils.Schema;
import com.prirenix.app000005.common.utils.jump.BaseAction;

public class StartModuleAction extends BaseAction {

    @Override
    public boolean execute(Context context, Schema schema, Bundle bundle) {
        super.execute(context, schema, bundle);
        AccountManager.getInstance().startWebshell(context, new Pair[0]);
        return true;
    }

}
