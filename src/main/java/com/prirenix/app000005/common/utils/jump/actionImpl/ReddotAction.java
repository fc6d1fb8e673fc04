/*
 * Opens no screen: after the base stat report it only calls AppStartup.refreshRedDot and returns
 * true.
 */
package com.prirenix.app000005.common.utils.jump.actionImpl;

import android.content.Context;
import android.os.Bundle;

import com.prirenix.app000005.common.AppStartup;
import com.prirenix.app000005.common.utils.Schema;
import com.prirenix.app000005.common.utils.jump.BaseAction;

public final class ReddotAction extends BaseAction {
    @Override
    public boolean execute(Context context, Schema schema, Bundle bundle) {
        super.execute(context, schema, bundle);
        AppStartup.refreshRedDot();
        return true;
    }
}
