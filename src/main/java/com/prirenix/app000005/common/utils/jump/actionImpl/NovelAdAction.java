/*
 * Starts a rewarded ad that unlocks novel content. The ad manager is looked up by the schema's
 * adUnitIdSuyi and is passed the novel id, order number and page.
 */
package com.prirenix.app000005.common.utils.jump.actionImpl;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.prirenix.app000005.common.ad.RewardAdManager;
import com.prirenix.app000005.common.utils.Schema;
import com.prirenix.app000005.common.utils.jump.BaseAction;

public class NovelAdAction extends BaseAction {

    @Override
    public boolean execute(Context context, Schema schema, Bundle bundle) {
        super.execute(context, schema, bundle);
        String adUnitId = schema.get("adUnitIdSuyi");
        String novelId = schema.get("novel_id");
        String orderNum = schema.get("order_num");
        String page = schema.get("page");

        // The ad needs an Activity. With any other context nothing is shown, yet the jump still
        // reports true.
        if (context instanceof Activity) {
            RewardAdManager.getInstance(adUnitId).showUnlockReward((Activity) context, novelId, orderNum, page);
        }

        return true;
    }

}
