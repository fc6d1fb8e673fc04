/*
 * Opens the paragraph talk list screen, forwarding novel_id, order_num, charpter_name and
 * novel_show from the schema query under the same extra names.
 */
package com.prirenix.app000005.common.utils.jump.actionImpl;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.prirenix.app000005.common.utils.Schema;
import com.prirenix.app000005.common.utils.jump.BaseAction;
import com.prirenix.app000005.novelcomments.ParagraphTalkListActivity;

public final class ParagraphTalkAction extends BaseAction {
    @Override
    public boolean execute(Context context, Schema schema, Bundle bundle) {
        super.execute(context, schema, bundle);
        Intent intent = new Intent(context, ParagraphTalkListActivity.class);
        // Keys match the query names one to one, so a missing query value arrives as a null extra.
        intent.putExtra("novel_id", schema.getQueryPart("novel_id"));
        intent.putExtra("order_num", schema.getQueryPart("order_num"));
        intent.putExtra("charpter_name", schema.getQueryPart("charpter_name"));
        intent.putExtra("novel_show", schema.getQueryPart("novel_show"));
        // NEW_TASK allows starting from non-Activity contexts.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
        return true;
    }
}
