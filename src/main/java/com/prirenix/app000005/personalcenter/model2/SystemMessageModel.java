/*
 * Requests the two message lists, system and interaction, for the current account. Both methods
 * send the user id, session token, type and last_id as GET parameters and differ only in the
 * endpoint and in the handler that reads the reply. Both hand results to an OnListResultListener,
 * and the interaction reply is a MessageList that may carry a text in place of the list.
 */
package com.prirenix.app000005.personalcenter.model2;

import com.prirenix.app000005.account.AccountManager;
import com.prirenix.app000005.common.api.ApiRequest;
import com.prirenix.app000005.personalcenter.callbacklistener.OnListResultListener;

import java.util.HashMap;
import java.util.Map;

import platform.http.callback.RequestCallback;

public final class SystemMessageModel {
    public final void getMessageData(String lastId, String type, OnListResultListener listener) {
        HashMap<String, String> hashMap = new HashMap<>();
        AccountManager accountManager = AccountManager.getInstance();
        hashMap.put("userid", accountManager.getUid());
        AccountManager accountManager2 = AccountManager.getInstance();
        hashMap.put("token", accountManager2.getSession());
        hashMap.put("type", type);
        // lastId is passed through exactly as the caller gives it.
        hashMap.put("last_id", lastId);
        new ApiRequest("/message/sys").get((Map<String, String>) hashMap, (RequestCallback) new SystemMessageHandler(listener));
    }

    public final void getActData(String lastId, String type, OnListResultListener listener) {
        HashMap<String, String> hashMap = new HashMap<>();
        AccountManager accountManager = AccountManager.getInstance();
        hashMap.put("userid", accountManager.getUid());
        AccountManager accountManager2 = AccountManager.getInstance();
        hashMap.put("token", accountManager2.getSession());
        hashMap.put("type", type);
        hashMap.put("last_id", lastId);
        // Unlike SystemMessageHandler, SystemActHandler reads an object reply and can route it to
        // onError.
        new ApiRequest("/message/interact").get((Map<String, String>) hashMap, (RequestCallback) new SystemActHandler(listener));
    }
}
