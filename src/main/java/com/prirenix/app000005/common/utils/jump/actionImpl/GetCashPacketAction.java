/*
 * Fetches cash packet data from the wallet endpoint using the schema's packet and pieces ids, and
 * opens the cash packet dialog only after the request succeeds. The method returns true right
 * away, before the response arrives, so the dialog appears later or not at all.
 */
package com.prirenix.app000005.common.utils.jump.actionImpl;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.prirenix.app000005.active.GetCashPacketDialogActivity;
import com.prirenix.app000005.active.bean.ReaderRedPacketObject;
import com.prirenix.app000005.common.api.ApiRequest;
import com.prirenix.app000005.common.utils.Schema;
import com.prirenix.app000005.common.utils.jump.BaseAction;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import platform.http.responsehandler.JsonResponseHandler;

public final class GetCashPacketAction extends BaseAction {
    @Override
    public boolean execute(Context context, Schema schema, Bundle bundle) {
        super.execute(context, schema, bundle);
        String packet_id = schema.getQueryPart("packet_id");
        // A missing packet_id becomes an empty string, so the request parameter and the later
        // extra are never null; pieces_id gets the same treatment below.
        if (packet_id == null) {
            packet_id = "";
        }
        // Final copies let the asynchronous success callback read the ids after execute has
        // returned.
        final String packetId = packet_id;
        String pieces_id = schema.getQueryPart("pieces_id");
        if (pieces_id == null) {
            pieces_id = "";
        }
        final String piecesId = pieces_id;
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("packet_id", packetId);
        hashMap.put("pieces_id", piecesId);
        // On success, show the cash packet dialog with the returned data
        new ApiRequest("/wallet/get_cash_packet").get((Map) hashMap, new JsonResponseHandler<ReaderRedPacketObject>() {
            @Override
            public void success(ReaderRedPacketObject data) {
                Intent intent = new Intent(context, GetCashPacketDialogActivity.class);
                intent.putExtra("packet_id", packetId);
                intent.putExtra("pieces_id", piecesId);
                // The response object goes in as a Serializable extra next to the ids sent in the
                // request.
                intent.putExtra("data", (Serializable) data);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(intent);
            }
        });
        return true;
    }
}
