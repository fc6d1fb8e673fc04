/*
 * Checks that a push token delivered to the Huawei or vivo receiver is stored in PushTokenStore
 * and bound to the logged-in user on the test server. setUp resets users and puts a fresh bindings
 * array into the server store under push_bindings. It then logs in, so each test starts with no
 * bindings and a known user. Binding is asynchronous, so each test waits for the array to grow
 * before checking.
 */
package com.prirenix.app000005.common.push;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.huawei.hms.support.api.push.PushReceiver;
import com.prirenix.app000005.TestServer;
import com.prirenix.app000005.TestUsers;
import com.prirenix.app000005.account.AccountManager;
import com.prirenix.app000005.common.PushTokenStore;
import com.vivo.push.sdk.OpenClientPushMessageReceiver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A push id delivered to a receiver is kept and binds this device to the user (/push/bind). */
@RunWith(RobolectricTestRunner.class)
public class PushTokenTest {

    /**
     * The same array object the server store holds, so entries the server adds are visible here
     * without another lookup.
     */
    private JSONArray bindings;

    @Before
    public void setUp() throws Exception {
        TestServer.get();
        TestUsers.reset();
        bindings = new JSONArray();
        // Replacing the array means its size counts only this test's binds. A value of 1 means
        // exactly one bind request was handled.
        TestServer.get().store.data.put("push_bindings", bindings);
        TestUsers.login("13800000001", "reader01");
    }

    @After
    public void tearDown() throws Exception {
        TestUsers.reset();
    }

    @Test
    public void huaweiTokenIsKeptAndBindsTheUser() throws Exception {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(PushReceiver.ACTION_TOKEN)
                .putExtra("device_token", "token-1").putExtra("belongId", "1"));
        // Waits until the server has recorded the bind, since the broadcast only starts the
        // request.
        TestServer.await(() -> bindings.size() == 1);
        assertEquals("token-1", PushTokenStore.token);
        JSONObject binding = bindings.getJSONObject(0);
        assertEquals(AccountManager.getInstance().getUserId(), binding.getString("userid"));
        // The Huawei broadcast here carries belongId "1", and the binding is expected to record
        // device_type "1".
        assertEquals("1", binding.getString("device_type"));
    }

    @Test
    public void vivoRegistrationIdIsKeptAndBinds() throws Exception {
        // regId is static and outlives a test. Clearing it first means the later check proves this
        // broadcast set it.
        PushTokenStore.regId = null;
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(OpenClientPushMessageReceiver.ACTION_RECEIVE)
                .putExtra("regId", "reg-1"));
        TestServer.await(() -> bindings.size() == 1);
        assertEquals("reg-1", PushTokenStore.regId);
    }
}
