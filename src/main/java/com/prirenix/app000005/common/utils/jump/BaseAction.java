/*
 * Shared base for jump actions. It reports the schema's optional stat_url with a GET before
 * subclasses do their own work, then returns true.
 */
package com.prirenix.app000005.common.utils.jump;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.prirenix.app000005.common.api.ApiRequest;
import com.prirenix.app000005.common.utils.Schema;

import java.util.HashMap;

import platform.http.callback.HttpCallback;
import platform.http.error.HttpError;

/**
 * 含统计且有效的跳转
 */
public class BaseAction implements Action {
    @Override
    public boolean execute(final Context context, Schema schema, Bundle bundle) {
        // An empty or absent stat_url skips the report entirely.
        final String statUrl = schema.getQueryPart("stat_url");
        if (!TextUtils.isEmpty(statUrl)) {
            // 上报跳转统计
            new ApiRequest(statUrl).get(new HashMap<>(), new HttpCallback() {
                @Override
                protected void onFailure(HttpError error) {
                    // Report failures are flagged as handled and otherwise ignored; the result
                    // returned below does not depend on the request.
                    error.setHandled(true);
                }

                @Override
                public void onSuccess() {
                }
            });
        }
        return true;
    }
}
