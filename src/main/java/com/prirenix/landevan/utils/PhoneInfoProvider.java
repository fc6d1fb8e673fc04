/*
 * Adds common parameters to outgoing request maps as an IPhoneInfoProvider, the kind that
 * HttpUtils.bindPhoneInfoProvider takes; one shared instance serves all requests.
 */
package com.prirenix.landevan.utils;

import android.support.annotation.NonNull;

import com.prirenix.app000005.account.AccountManager;

import java.util.Map;

import platform.http.IPhoneInfoProvider;

/**
 * The parameters every request carries: the device and app version, and the logged-in user's id
 * and session token where the caller has not put its own.
 */
public class PhoneInfoProvider implements IPhoneInfoProvider {

    private static final PhoneInfoProvider INSTANCE = new PhoneInfoProvider();

    public static PhoneInfoProvider getInstance() {
        return INSTANCE;
    }

    @Override
    public void modifyForGet(@NonNull Map<String, String> map) {
        // device and version always overwrite any values the caller set.
        map.put("device", AppUtils.getDeviceModel());
        map.put("version", String.valueOf(AppUtils.getAppVersion()));
        AccountManager account = AccountManager.getInstance();
        // A caller's own userid blocks both userid and token, so a request for another user gets
        // no session token; when logged out, neither is added.
        if (account.isLoggedIn() && !map.containsKey("userid")) {
            map.put("userid", account.getUid());
            map.put("token", account.getSession());
        }
    }
}
