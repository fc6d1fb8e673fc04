/*
 * Gets the shared test server and logs the app in as user 10001 through AccountManager, with a
 * token from a session the server's store opens for that user, so the app holds that user and that
 * session's token.
 */
package com.landevan.duihuaedit;

import com.prirenix.app000005.TestServer;
import com.prirenix.app000005.account.AccountManager;
import com.prirenix.app000005.personalcenter.model.LoginResponse;

import java.io.IOException;

import server.ApiServer;

/** The server stand-in, with the app logged in as user 10001, the author of data-editor.json's novels. */
public final class EditorLogin {

    public static ApiServer asAuthor() throws IOException {
        ApiServer server = TestServer.get();
        LoginResponse.UserAccount account = new LoginResponse.UserAccount();
        account.userId = "10001";
        account.token = server.store.openSession("10001");
        AccountManager.getInstance().onLoginSuccess(null, account);
        return server;
    }
}
