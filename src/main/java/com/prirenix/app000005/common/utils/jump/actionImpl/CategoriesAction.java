/*
 * Routes a category jump either to a tab inside the home screen or to a separate categories
 * screen, carrying the same filter and key values either way.
 */
package com.prirenix.app000005.common.utils.jump.actionImpl;

import static android.content.Intent.FLAG_ACTIVITY_CLEAR_TOP;
import static android.content.Intent.FLAG_ACTIVITY_NEW_TASK;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.prirenix.app000005.HomeActivity;
import com.prirenix.app000005.common.utils.Schema;
import com.prirenix.app000005.common.utils.jump.BaseAction;
import com.prirenix.app000005.find.CategoriesActivity;

public class CategoriesAction extends BaseAction {

    @Override
    public boolean execute(Context context, Schema schema, Bundle bundle) {
        super.execute(context, schema, bundle);
        String filter = schema.get("filter","");
        String key = schema.get("key","");
        String depth = schema.get("depth","");
        // The tab is switched in place only when the jump comes from the home screen itself and
        // depth is exactly "1". Any other context, or any other depth such as "2" or an empty one,
        // takes the else branch and launches CategoriesActivity. Home tab 3 receives filter and
        // key directly instead of through intent extras.
        if(context instanceof HomeActivity && depth.equals("1")) {
            ((HomeActivity)context).selectTabByEvent(3,filter,key);
        }else {
            Intent mainActivityIntent = new Intent(context, CategoriesActivity.class);
            // 相关参数
            mainActivityIntent.putExtra("filter", filter);
            mainActivityIntent.putExtra("key", key);
            mainActivityIntent.setFlags(FLAG_ACTIVITY_NEW_TASK | FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(mainActivityIntent);
        }
        return true;
    }

}
