/*
 * Opens ReceiveRedPacketActivity with the red packet id and token taken from the schema.
 */
package com.prirenix.app000005.common.utils.jump.actionImpl;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.prirenix.app000005.common.utils.Schema;
import com.prirenix.app000005.common.utils.jump.BaseAction;
import com.prirenix.app000005.find.ReceiveRedPacketActivity;

/**
 * description : 领取红包
 */

public final class RedPacketAction extends BaseAction {
    @Override
    public boolean execute(Context context, Schema schema, Bundle bundle) {
        super.execute(context, schema, bundle);
        Intent intent = new Intent(context, ReceiveRedPacketActivity.class);
        // The query names (redPacketId, redPacketToken) differ from the extra names (redpacket_id,
        // redpacket_token), so each must be kept exactly as written.
        intent.putExtra("redpacket_id", schema.getQueryPart("redPacketId"));
        // The token extra is never null: a missing or empty redPacketToken is passed on as an
        // empty string.
        if (!TextUtils.isEmpty(schema.getQueryPart("redPacketToken"))) {
            intent.putExtra("redpacket_token", schema.getQueryPart("redPacketToken"));
        } else {
            intent.putExtra("redpacket_token", "");
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
        return true;
    }
}
