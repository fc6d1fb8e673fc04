/*
 * Exercises the SMS-code login against the running server. A code is requested, read back from the
 * server's log through a java.util.logging handler on the api-server logger, and sent to the
 * quick-login call. The Events subscriber records account events by name, so tests can check which
 * ones arrived and in what order. setUp attaches the handler and the subscriber; tearDown removes
 * both and settles requests, so neither the listeners nor late replies carry into the next test.
 */
package com.prirenix.app000005.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.prirenix.app000005.TestServer;
import com.prirenix.app000005.account.bean.AccountObtainEvent;
import com.prirenix.app000005.account.bean.LoginEvent;
import com.prirenix.app000005.account.bean.LogoutEvent;
import com.prirenix.app000005.common.callback.JsonParseFailureCallback;
import com.prirenix.app000005.personalcenter.PersonalAgent;
import com.prirenix.app000005.personalcenter.model.LoginResponse;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import de.greenrobot.event.EventBus;
import platform.http.error.ApiError;
import platform.http.responsehandler.SimpleJsonResponseHandler;

/** Login by phone and SMS code against the server stand-in, as the quick-login screen does it. */
@RunWith(RobolectricTestRunner.class)
public class AccountManagerTest {

    private static final String PHONE = "13800000001";

    /**
     * Every api-server log message, in the order published.
     */
    private final List<String> log = new ArrayList<>();
    private final Handler serverLog = new Handler() {
        @Override
        public void publish(LogRecord record) {
            log.add(record.getMessage());
        }

        @Override
        public void flush() {
        }

        @Override
        public void close() {
        }
    };
    /**
     * Subscriber on the default EventBus; its onEventMainThread handlers are delivered on the main
     * thread.
     */
    private final Events events = new Events();

    @Before
    public void setUp() throws Exception {
        TestServer.get();
        Logger.getLogger("api-server").addHandler(serverLog);
        EventBus.getDefault().register(events);
    }

    @After
    public void tearDown() throws Exception {
        Logger.getLogger("api-server").removeHandler(serverLog);
        EventBus.getDefault().unregister(events);
        TestServer.settleRequests();
    }

    @Test
    public void smsLoginKeepsTheSessionFetchesTheUserAndLogoutClearsIt() throws Exception {
        AccountManager account = AccountManager.getInstance();
        assertFalse(account.isLoggedIn());

        login(smsCode());
        // Waiting for obtain covers the login before it. The uid 10001 and the egold balance of
        // 500 are the seeded values for this phone's user.
        TestServer.await(() -> events.seen.contains("obtain"));
        assertTrue(account.isLoggedIn());
        assertEquals("10001", account.getUid());
        assertEquals(500, account.getUserInfo().egold);
        // The login event must be the first one recorded, ahead of the account fetch.
        assertEquals("login", events.seen.get(0));

        account.logout(null);
        assertFalse(account.isLoggedIn());
        assertTrue(events.seen.contains("logout"));
    }

    @Test
    public void aWrongSmsCodeIsRefused() throws Exception {
        String code = smsCode();
        final int[] errno = new int[1];
        // Chooses a code that cannot be the real one: 000000, or 111111 when the real code happens
        // to be 000000.
        login(code.equals("000000") ? "111111" : "000000", errno);
        TestServer.await(() -> errno[0] != 0);
        // onApiError stores the error code, which starts at 0; the refusal must carry code 20001.
        assertEquals(20001, errno[0]);
        assertFalse(AccountManager.getInstance().isLoggedIn());
    }

    /** Asks the server for a code and reads it from the server's log. */
    private String smsCode() throws Exception {
        // A code is requested through the forget-password SMS call. Its success handler is empty
        // because the code is read from the server log.
        PersonalAgent.sendSMSForForget(PHONE, new SimpleJsonResponseHandler() {
            @Override
            public void success() {
            }
        });
        // The pattern must match the whole message; for example, a message ending in ": 123456"
        // gives the code 123456.
        final Pattern pattern = Pattern.compile("SMS code for " + PHONE + ": (\\d+)");
        final String[] code = new String[1];
        TestServer.await(() -> {
            // Every message is scanned on each poll, so if several codes were logged the last
            // match wins.
            for (String line : log) {
                Matcher matcher = pattern.matcher(line);
                if (matcher.matches()) {
                    code[0] = matcher.group(1);
                }
            }
            return code[0] != null;
        });
        return code[0];
    }

    /**
     * errno is varargs so the success test can leave it out. Only the wrong-code test passes a
     * one-slot array to receive the error code.
     */
    private void login(String code, final int... errno) {
        PersonalAgent.postLoginByQuick(PHONE, code, new JsonParseFailureCallback<LoginResponse.UserAccount>() {
            @Override
            public void onSuccess(LoginResponse.UserAccount data) {
                AccountManager.getInstance().onLoginSuccess(null, data);
            }

            @Override
            protected void onApiError(ApiError error) {
                errno[0] = error.code;
            }
        });
    }

    /**
     * Public static with public handlers so that EventBus can find and call them.
     */
    public static class Events {
        final List<String> seen = new ArrayList<>();

        public void onEventMainThread(LoginEvent event) {
            seen.add("login");
        }

        public void onEventMainThread(LogoutEvent event) {
            seen.add("logout");
        }

        public void onEventMainThread(AccountObtainEvent event) {
            seen.add("obtain");
        }
    }
}
