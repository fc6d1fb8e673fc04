/*
 * Shared login helpers for the personalcenter tests: logging a user in through the app's password
 * call, and reading SMS codes that the test server writes to the "api-server" logger. The static
 * block adds a handler to that logger once, when the class loads, and it appends every message to
 * LOG under LOG's lock. start() clears LOG, so lastSmsCode sees only codes issued during the
 * current test.
 */
package com.prirenix.app000005.personalcenter;

import com.prirenix.app000005.TestServer;
import com.prirenix.app000005.account.AccountManager;
import com.prirenix.app000005.personalcenter.model.LoginResponse;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import platform.http.responsehandler.JsonResponseHandler;

/** The tests' way in: a stand-in user logged in by password, and the SMS codes the stand-in logs. */
final class Accounts {

    /**
     * Guarded by its own monitor, since records can be published from other threads while a test
     * scans the list.
     */
    private static final List<String> LOG = new ArrayList<>();

    static {
        Logger.getLogger("api-server").addHandler(new Handler() {
            @Override
            public void publish(LogRecord record) {
                synchronized (LOG) {
                    LOG.add(record.getMessage());
                }
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        });
    }

    private Accounts() {
    }

    /** Starts the stand-in and forgets the SMS codes it logged before. */
    static void start() throws Exception {
        TestServer.get();
        synchronized (LOG) {
            LOG.clear();
        }
    }

    /** Logs the user in as the password login does, and waits for the user's info. */
    static void login(String phone, String password) throws Exception {
        start();
        PersonalAgent.postLoginByPhone(phone, password, new JsonResponseHandler<LoginResponse.UserAccount>() {
            @Override
            public void success(LoginResponse.UserAccount data) {
                AccountManager.getInstance().onLoginSuccess(null, data);
            }
        });
        // Login counts as done only once the fetched user info has a level above zero, so the wait
        // also covers the follow-up user info request.
        TestServer.await(() -> AccountManager.getInstance().getUserInfo().lvLevel > 0);
    }

    /** The SMS code the stand-in issued last to phone (waits for it to be logged). */
    static String lastSmsCode(String phone) throws Exception {
        // The phone is put into the regex as it is; digits carry no special meaning there.
        Pattern pattern = Pattern.compile("SMS code for " + phone + ": (\\d+)");
        // A one-element array so the lambda can store the match.
        String[] code = new String[1];
        TestServer.await(() -> {
            synchronized (LOG) {
                // Scans the whole log and keeps the last match, so when one phone got several
                // codes the newest wins; matches() requires the whole message to fit the pattern.
                for (String line : LOG) {
                    Matcher matcher = pattern.matcher(line);
                    if (matcher.matches()) {
                        code[0] = matcher.group(1);
                    }
                }
            }
            return code[0] != null;
        });
        return code[0];
    }
}
