/*
 * Fallback for unregistered action names. It reports stat_url, shows a toast asking the user to
 * upgrade, and returns false.
 */
package com.prirenix.app000005.common.utils.jump;

import android.content.Context;
import android.os.Bundle;

import com.prirenix.app000005.common.utils.Schema;
import com.prirenix.app000005.common.utils.ToastUtils;

/**
 * 跳转参数版本过老, 导致查询不到相应的响应
 */
class OutdatedVersionAction extends BaseAction {


    @Override
    public boolean execute(Context context, Schema schema, Bundle bundle) {
        super.execute(context, schema, bundle);
        ToastUtils.show("当前版本过低，请升级至最新版本");
        return false;
    }
}
