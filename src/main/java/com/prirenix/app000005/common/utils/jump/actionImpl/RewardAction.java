/*
 * Opens ChooseRewardMoneyActivity with the novel's name, id and author plus an optional preset
 * amount. All of these are written into the caller's bundle, which is then copied into the intent
 * extras.
 */
package com.prirenix.app000005.common.utils.jump.actionImpl;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.prirenix.app000005.common.utils.Schema;
import com.prirenix.app000005.common.utils.jump.BaseAction;
import com.prirenix.app000005.reward.ChooseRewardMoneyActivity;

/**
 * description :打赏
 */
public class RewardAction extends BaseAction {

    @Override
    public boolean execute(Context context, Schema schema, Bundle bundle) {
        super.execute(context, schema, bundle);
        Intent intent = new Intent(context, ChooseRewardMoneyActivity.class);
        // These keys go into the bundle passed in, so the caller's bundle is changed and any other
        // keys it already holds also reach the activity.
        bundle.putString("novelName", schema.getQueryPart("novelName"));
        bundle.putString("novelId", schema.getQueryPart("novelId"));
        bundle.putString("novelAuthor", schema.getQueryPart("novelAuthor"));
        // chooseMoney must be a decimal int, so "50" stores 50. A missing or non-numeric value is
        // logged and the key is left unset.
        try {
            bundle.putInt("chooseMoney", Integer.parseInt(schema.getQueryPart("chooseMoney")));
        } catch (Exception e) {
            e.printStackTrace();
        }
        intent.putExtras(bundle);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
        return true;
    }
}
