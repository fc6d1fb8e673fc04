package com.prirenix.landevan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.prirenix.MainApplication;
import com.prirenix.app000005.R;
import com.prirenix.app000005.TestServer;
import com.prirenix.landevan.event.LoginSucceedEvent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import de.greenrobot.event.EventBus;
import server.ApiServer;

/** The web shell: WeChat login and its pay links, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * The server is kept so that the order test can read its stored data.
     */
    private ApiServer server;
    private ActivityController<MainActivity> controller;
    private WebView webView;

    @Before
    public void setUp() throws Exception {
        server = TestServer.get();
        controller = Robolectric.buildActivity(MainActivity.class,
                MainActivity.newIntent(RuntimeEnvironment.getApplication(), "http://read.novel-reader.example/book?id=1")).setup();
        webView = controller.get().findViewById(R.id.web_view);
    }

    @After
    public void tearDown() throws Exception {
        controller.destroy();
        TestServer.settleRequests();
    }

    @Test
    public void aWechatLoginCodeLogsTheUserInAndReloadsThePageWithTheUserId() throws Exception {
        // The code wx-10001 stands for user 10001 in TestServer's data, which the assertions below
        // expect.
        EventBus.getDefault().post(new LoginSucceedEvent("wx-10001"));
        ShadowWebView shadow = shadowOf(webView);
        // The reload comes after the login answer, so the test waits for a loaded URL that carries
        // userid.
        TestServer.await(() -> shadow.getLastLoadedUrl().contains("userid="));
        assertEquals("10001", MainApplication.getInstance().getSharedPreferences().getString("user_id", ""));
        // The reloaded URL is the site root with the channel and the user id, not the book URL
        // that the shell opened on.
        assertEquals("http://read.novel-reader.example/?src_channel=llskna&userid=10001", shadow.getLastLoadedUrl());
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anAlipayLinkOrdersForTheLoggedInUserAndAnswersUnpaid() throws Exception {
        // This saved user id is the one the new order must carry.
        MainApplication.getInstance().getSharedPreferences().edit().putString("user_id", "10002").apply();
        // An http link returns false, so the WebView loads it itself. The landevan scheme returns
        // true and is handled by the app.
        assertFalse(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "http://read.novel-reader.example/next"));
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "landevan://alipay?emoney=6"));
        // The toast appears only after the order request has answered.
        TestServer.await(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        JSONObject order = (JSONObject) last(server.store.data.getJSONArray("orders"));
        assertEquals("10002", order.getString("userid"));
        // emoney=6 in the link becomes an order amount of 6.
        assertEquals(6, order.getIntValue("amount"));
        assertFalse(order.getBooleanValue("paid"));
    }

    /**
     * The list must not be empty; orders are appended, so the last one is the order just placed.
     */
    private static Object last(JSONArray list) {
        return list.get(list.size() - 1);
    }
}
