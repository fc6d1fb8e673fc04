/*
 * Helpers over the server's users. login posts phone and password to the phone-login endpoint and
 * waits until AccountManager reports a login. user reads a record from the server store, and reset
 * logs out and reloads the seeded users.
 */
package com.prirenix.app000005;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.prirenix.app000005.account.AccountManager;
import com.prirenix.app000005.common.api.ApiRequest;
import com.prirenix.app000005.personalcenter.model.LoginResponse;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import platform.http.callback.ResponseCallback;

/**
 * The server stand-in's users for the tests: a login by phone and password as the login screen
 * does it, the user as the server keeps it (balance, purchases), and the users put back as they
 * were seeded, logged out.
 */
public final class TestUsers {

    public static void login(String phone, String password) throws Exception {
        Map<String, String> form = new HashMap<>();
        form.put("phone", phone);
        form.put("password", password);
        // Only onSuccess is overridden, so a refused login just leaves the wait below to fail at
        // its time limit.
        new ApiRequest("/v2/user/phone_login").post(form, new ResponseCallback<LoginResponse.UserAccount>() {
            @Override
            public void onSuccess(LoginResponse.UserAccount account) {
                AccountManager.getInstance().onLoginSuccess(null, account);
            }
        });
        TestServer.await(() -> AccountManager.getInstance().isLoggedIn());
    }

    public static JSONObject user(String userId) throws IOException {
        return TestServer.get().store.find("users", "userid", userId);
    }

    public static void reset() throws Exception {
        // Requests are settled first so that a late reply cannot change the account or the users
        // after the reset.
        TestServer.settleRequests();
        if (AccountManager.getInstance().isLoggedIn()) {
            AccountManager.getInstance().logout(null);
        }
        JSONObject data = TestServer.get().store.data;
        // Holds the store's monitor while swapping in the seeded users, so the swap does not
        // interleave with other code that synchronizes on the same store.
        synchronized (TestServer.get().store) {
            data.put("users", JSON.parseArray(TestServer.seededUsers));
        }
    }
}
