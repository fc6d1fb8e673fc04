/*
 * Callback that delivers one ActivityInfo result and has no failure method.
 */
package com.prirenix.app000005.personalcenter.callbacklistener;

import com.prirenix.app000005.personalcenter.model.ActivityInfo;

public interface OnSingleResultListener {
    void onSuccess(ActivityInfo activityData);
}
