/*
 * Shows a task reward ad through the reward ad manager for the schema's ad unit, passing the
 * novel, chapter and page values read from the query.
 */
package com.prirenix.app000005.common.utils.jump.actionImpl;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.prirenix.app000005.common.ad.RewardAdManager;
import com.prirenix.app000005.common.utils.Schema;
import com.prirenix.app000005.common.utils.jump.BaseAction;

public class AdAction extends BaseAction {

    @Override
    public boolean execute(Context context, Schema schema, Bundle bundle) {
        super.execute(context, schema, bundle);
        String adUnitIdSuyi = schema.getQueryPart("adUnitIdSuyi");

        String bookId = schema.getQueryPart("novel_id");//小说编码
        String chapterId = schema.getQueryPart("order_num"); //章节ID
        String event = schema.getQueryPart("page");// 事件名称：
        // The reward ad needs an Activity host, so any other kind of Context skips the ad silently
        // while the method still returns true.
        if (context instanceof Activity) {
            RewardAdManager.getInstance(adUnitIdSuyi).showTaskReward((Activity) context,bookId, chapterId, event);
        }
        return true;
    }
}
