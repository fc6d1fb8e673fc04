/*
 * Turns a schema string into an action. It parses the string and looks up the action name in
 * ActionRegistry, then executes that action with the context and a Bundle. The two shorter
 * overloads pass a null bundle and finish set to false.
 */
package com.prirenix.app000005.common.push;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.prirenix.app000005.common.utils.Schema;
import com.prirenix.app000005.common.utils.jump.ActionRegistry;

public class PushRouter {
    public static void route(Context context, String schema) {
        route(context, schema, null);
    }

    public static void route(Context context, String schema, Bundle bundle) {
        route(context, schema, bundle, false);
    }

    /**
     * Empty input, a parse failure, or any scheme other than "landevan" returns without doing
     * anything.
     */
    public static void route(Context context, String schema, Bundle bundle, boolean finish) {
        if (TextUtils.isEmpty(schema)) {
            return;
        }
        Schema s = null;
        try {
            // Exceptions from parsing are swallowed and leave s null, which the check below treats
            // as unroutable.
            s = Schema.parse(schema);
        } catch (Exception e) {
        }

        // 只处理wandu协议
        if (s != null && s.getScheme().equals("landevan")) {
            // An empty Bundle is supplied so the action always gets a non-null one.
            if (bundle == null) {
                bundle = new Bundle();
            }
            // The finish flag selects ActionRegistry.getOrEmptyAction instead of getAction; both
            // results are executed with the same context, schema and bundle.
            if (finish) {
                ActionRegistry.getOrEmptyAction(s.getActionName()).execute(context, s, bundle);
            } else {
                ActionRegistry.getAction(s.getActionName()).execute(context, s, bundle);
            }

        }
    }
}
