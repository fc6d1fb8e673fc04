/*
 * Jump that only reports stat_url through the base class, then returns false to signal that
 * nothing was opened.
 */
package com.prirenix.app000005.common.utils.jump;

import android.content.Context;
import android.os.Bundle;

import com.prirenix.app000005.common.utils.Schema;

/**
 * 空白跳转，只上报统计
 */

public final class EmptyAction extends BaseAction {
    @Override
    public boolean execute(Context context, Schema schema, Bundle bundle) {
        super.execute(context, schema, bundle);
        return false;
    }
}
