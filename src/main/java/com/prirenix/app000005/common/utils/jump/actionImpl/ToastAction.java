/*
 * Shows the schema's text value as a toast and reports the jump as handled; no screen is opened.
 */
package com.prirenix.app000005.common.utils.jump.actionImpl;

import android.content.Context;
import android.os.Bundle;

import com.prirenix.app000005.common.utils.Schema;
import com.prirenix.app000005.common.utils.ToastUtils;
import com.prirenix.app000005.common.utils.jump.BaseAction;

public class ToastAction extends BaseAction {

    @Override
    public boolean execute(Context context, Schema schema, Bundle bundle) {
        super.execute(context, schema, bundle);
        String text = schema.get("text");
        ToastUtils.show(text);
        return true;
    }

}
