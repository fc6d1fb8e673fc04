/*
 * Builds the share-income requests: each public method fills a string map with the current
 * account's user id and session token plus its own parameters, then sends a GET through ApiRequest
 * to one endpoint. The reply goes to a handler built around the caller's listener, so results
 * arrive through that listener rather than as a return value. No state is kept between calls, and
 * the account values are read from AccountManager each time.
 */
package com.prirenix.app000005.personalcenter.model2;

import com.prirenix.app000005.account.AccountManager;
import com.prirenix.app000005.common.api.ApiRequest;
import com.prirenix.app000005.common.utils.PreferenceUtils;
import com.prirenix.app000005.personalcenter.callbacklistener.OnDataListener;
import com.prirenix.app000005.personalcenter.callbacklistener.OnAlbumListener;
import com.prirenix.app000005.personalcenter.callbacklistener.OnSingleResultListener;

import java.util.HashMap;
import java.util.Map;

import platform.http.callback.RequestCallback;

public final class ShareInComeModel {
    public final void getShareIncome(OnDataListener listener) {
        HashMap<String, String> hashMap = new HashMap<>();
        AccountManager accountManager = AccountManager.getInstance();
        hashMap.put("userid", accountManager.getUid());
        AccountManager accountManager2 = AccountManager.getInstance();
        hashMap.put("token", accountManager2.getSession());
        // The stored time is in milliseconds; the server gets seconds
        hashMap.put("history_access_time", String.valueOf(PreferenceUtils.getLong("history_access_time", 0L) / 1000));
        // Integer division drops the remainder when the stored time is converted just above, so a
        // stored 1999 ms is sent as "1", and when nothing is stored the 0L default gives "0".
        new ApiRequest("/storm/info").get((Map<String, String>) hashMap, (RequestCallback) new ShareIncomeHandler(listener));
    }

    public final void getShareInvite(String lastTime, String type, OnAlbumListener listener) {
        HashMap<String, String> hashMap = new HashMap<>();
        AccountManager accountManager = AccountManager.getInstance();
        hashMap.put("userid", accountManager.getUid());
        AccountManager accountManager2 = AccountManager.getInstance();
        hashMap.put("token", accountManager2.getSession());
        // The caller's lastTime string is sent under the key last_id.
        hashMap.put("last_id", lastTime);
        hashMap.put("type", type);
        new ApiRequest("/storm/history").get((Map<String, String>) hashMap, (RequestCallback) new ShareInviteHandler(listener));
    }

    public final void getShareRank(String type, OnSingleResultListener listener) {
        HashMap<String, String> hashMap = new HashMap<>();
        AccountManager accountManager = AccountManager.getInstance();
        hashMap.put("userid", accountManager.getUid());
        AccountManager accountManager2 = AccountManager.getInstance();
        hashMap.put("token", accountManager2.getSession());
        hashMap.put("type", type);
        // ShareRankHandler overrides only success, so this request reaches the listener through
        // onSuccess alone.
        new ApiRequest("/storm/top").get((Map<String, String>) hashMap, (RequestCallback) new ShareRankHandler(listener));
    }
}
