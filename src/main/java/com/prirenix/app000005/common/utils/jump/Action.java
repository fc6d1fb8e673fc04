/*
 * Contract for a jump target, run with a context, parsed schema and bundle, returning a boolean.
 */
package com.prirenix.app000005.common.utils.jump;

import android.content.Context;
import android.os.Bundle;

import com.prirenix.app000005.common.utils.Schema;

public interface Action {


    boolean execute(Context context, Schema schema, Bundle bundle);
}
