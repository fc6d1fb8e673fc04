/*
 * Does nothing beyond the base action's execute step and always reports the jump as handled, so a
 * schema routed here opens no screen.
 */
package com.prirenix.app000005.common.utils.jump.actionImpl;

import android.content.Context;
import android.os.Bundle;

import com.prirenix.app000005.common.utils.Schema;
import com.prirenix.app000005.common.utils.jump.BaseAction;

public class DefaultAction extends BaseAction {

    @Override
    public boolean execute(Context context, Schema schema, Bundle bundle) {

        super.execute(context, schema, bundle);

        return true;
    }
}
