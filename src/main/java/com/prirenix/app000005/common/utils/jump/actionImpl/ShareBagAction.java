/*
 * Opens RedPackageActivity as a new task with CLEAR_TOP, forwarding the schema's request_url as an
 * extra.
 */
package com.prirenix.app000005.common.utils.jump.actionImpl;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.prirenix.app000005.active.RedPackageActivity;
import com.prirenix.app000005.common.utils.Schema;
import com.prirenix.app000005.common.utils.jump.BaseAction;

/**
 * description : 活动-分享领红包
 */
public class ShareBagAction extends BaseAction {
    @Override
    public boolean execute(Context context, Schema schema, Bundle bundle) {
        super.execute(context, schema, bundle);
        // Whatever getQueryPart returns for request_url is forwarded as is, with no check or
        // default.
        String requestUrl = schema.getQueryPart("request_url");
        Intent intent = new Intent(context, RedPackageActivity.class);
        intent.putExtra("request_url", requestUrl);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
        return true;
    }
}
