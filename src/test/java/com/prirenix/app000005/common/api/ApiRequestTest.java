/*
 * Sends requests through ApiRequest to TestServer and checks which callback hooks each kind of
 * reply reaches: parsed data, an API error code, an HTTP status, a refused connection, null data
 * and data that does not parse. Each test collects what its callbacks saw in fields or one-element
 * arrays and waits for them, and settleRequests runs after each test so that no reply from it
 * arrives during the next.
 */
package com.prirenix.app000005.common.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.prirenix.app000005.TestServer;
import com.prirenix.app000005.common.callback.JsonParseFailureCallback;
import com.prirenix.app000005.common.model.AppConfig;
import com.prirenix.app000005.personalcenter.model.LoginResponse;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import platform.http.callback.HttpCallback;
import platform.http.callback.ResponseCallback;
import platform.http.error.ApiError;
import platform.http.error.HttpError;
import platform.http.error.ResponseError;
import platform.http.model.HttpExchange;
import platform.http.responsehandler.JsonResponseHandler;
import platform.http.responsehandler.SimpleJsonResponseHandler;
import platform.http.result.FailedResult;

/** The HTTP stack's rules, through ApiRequest against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ApiRequestTest {

    /**
     * Filled by the callbacks from recorder(), one entry for each hook that runs, across every
     * request in the test.
     */
    private final List<String> calls = new ArrayList<>();

    @Before
    public void startServer() throws Exception {
        TestServer.get();
    }

    /** Lets the requests under way answer here, not in the next test's start. */
    @After
    public void settleRequests() throws Exception {
        TestServer.settleRequests();
    }

    @Test
    public void signedGetAndPostReachTheServerAndTheirDataIsParsed() throws Exception {
        Map<String, String> query = new HashMap<>();
        // A space, a plus sign, an ampersand and Chinese characters all need encoding, so the
        // server answering shows that the query was encoded and signed as a whole.
        query.put("words", "山海 a+b&c");
        final AppConfig[] config = new AppConfig[1];
        new ApiRequest(ApiRequest.CONN_INFO_PATH).get(query, new ResponseCallback<AppConfig>() {
            @Override
            public void onSuccess(AppConfig data) {
                config[0] = data;
            }
        });
        TestServer.await(() -> config[0] != null);
        assertEquals("selection", config[0].indexPage);

        final LoginResponse.UserAccount[] account = new LoginResponse.UserAccount[1];
        new ApiRequest("/v2/user/phone_login").post(form("13800000001", "reader01"), new ResponseCallback<LoginResponse.UserAccount>() {
            @Override
            public void onSuccess(LoginResponse.UserAccount data) {
                account[0] = data;
            }
        });
        TestServer.await(() -> account[0] != null);
        // The first test account has user id 10001.
        assertEquals("10001", account[0].userId);
    }

    @Test
    public void errnoStatusAndNetworkFailuresReachTheirHooksThenOnFinish() throws Exception {
        new ApiRequest("/v2/user/phone_login").post(form("13800000001", "wrong"), recorder());
        new ApiRequest("/no/such_path").get(null, recorder());
        int closedPort;
        // Port 0 asks for a free port; closing the socket at once leaves nothing listening there,
        // so the request below gets a refused connection.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        new ApiRequest("http://127.0.0.1:" + closedPort, "/conn_info/get").get(null, recorder());
        // The wait is for nine entries across the three requests; the check then asks only that
        // each kind appears, not in what order or how many times.
        TestServer.await(() -> calls.size() == 9);
        assertTrue(calls.toString(), calls.containsAll(List.of("failure", "api 20001", "request 404", "http", "finish")));

        final String[] handled = new String[1];
        new ApiRequest("/v2/user/phone_login").post(form("13800000001", "wrong"), new SimpleJsonResponseHandler() {
            @Override
            public void success() {
                handled[0] = "success";
            }

            @Override
            protected void failed(FailedResult result) {
                handled[0] = "failed " + result.type();
            }
        });
        TestServer.await(() -> handled[0] != null);
        // A SimpleJsonResponseHandler gets the wrong-password reply as failed rather than success,
        // with 4 as its failure type.
        assertEquals("failed 4", handled[0]);
    }

    @Test
    public void aNullDataIsNullForCallbacksAndAParseFailureForJsonResponseHandler() throws Exception {
        // The starting value is not null, so the wait can tell a callback that has not run yet
        // from one that ran with null.
        final Object[] data = {"unset"};
        new ApiRequest("/Sms/send_sms").post(phone(), new ResponseCallback<LoginResponse.UserAccount>() {
            @Override
            public void onSuccess(LoginResponse.UserAccount account) {
                data[0] = account;
            }
        });
        final String[] handled = new String[1];
        new ApiRequest("/Sms/send_sms").post(phone(), new JsonResponseHandler<LoginResponse.UserAccount>() {
            @Override
            public void success(LoginResponse.UserAccount account) {
                handled[0] = "success";
            }

            @Override
            protected void failed(FailedResult result) {
                handled[0] = "failed " + result.type();
            }
        });
        TestServer.await(() -> !"unset".equals(data[0]) && handled[0] != null);
        assertNull(data[0]);
        // The same null data reaches a ResponseCallback as null but fails a JsonResponseHandler,
        // with 3 as the failure type.
        assertEquals("failed 3", handled[0]);
    }

    @Test
    public void dataThatDoesNotParseIsLoggedWithTheReplyAndFails() throws Exception {
        final String[] reply = new String[1];
        // The reply's data is an object, so reading it as an Integer fails and onParseError runs
        // with the exchange, whose response holds the raw reply.
        new ApiRequest(ApiRequest.CONN_INFO_PATH).get(null, new JsonParseFailureCallback<Integer>() {
            @Override
            public void onSuccess(Integer data) {
                reply[0] = "success";
            }

            @Override
            protected void onParseError(HttpExchange exchange) {
                // The base method still runs before the reply is kept for the assertion.
                super.onParseError(exchange);
                reply[0] = exchange.response;
            }
        });
        TestServer.await(() -> reply[0] != null);
        assertTrue(reply[0], reply[0].contains("\"index_page\":\"selection\""));
    }

    /**
     * Builds the login form from a phone number and a password.
     */
    private static Map<String, String> form(String phone, String password) {
        Map<String, String> form = new HashMap<>();
        form.put("phone", phone);
        form.put("password", password);
        return form;
    }

    private static Map<String, String> phone() {
        Map<String, String> form = new HashMap<>();
        form.put("phone", "13800000009");
        return form;
    }

    /**
     * Each hook adds its own entry to calls, so one request can show both its general failure
     * entry and the hook for its kind of error, followed by finish.
     */
    private HttpCallback recorder() {
        return new HttpCallback() {
            @Override
            public void onSuccess() {
                calls.add("success");
            }

            @Override
            protected void onFailure(HttpError error) {
                calls.add("failure");
            }

            @Override
            protected void onApiError(ApiError error) {
                calls.add("api " + error.code);
            }

            @Override
            public void onRequestError(ResponseError error) {
                calls.add("request " + error.statusCode);
            }

            @Override
            protected void onHttpError(HttpError error) {
                calls.add("http");
            }

            @Override
            public void onFinish() {
                calls.add("finish");
            }
        };
    }
}
