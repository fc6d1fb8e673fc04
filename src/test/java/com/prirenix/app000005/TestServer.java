/*
 * Shares one API server across every test in the JVM and offers polling helpers. get must run
 * before the app reads its host, because it sets the host system property only on the first start.
 */
package com.prirenix.app000005;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import okhttp3.Dispatcher;
import platform.http.HttpClient;
import platform.http.HttpConsts;
import server.ApiServer;

/**
 * The server stand-in for the tests: started once, on a free loopback port, before the app reads
 * its host; the setting platform.http.HttpConsts.API_HOST_PROPERTY points the app at it.
 */
public final class TestServer {

    /**
     * Started lazily by get and never stopped, so changes to its store persist from test to test.
     */
    private static ApiServer server;

    /** The users as the stand-in seeds them, before any test changed them. */
    static String seededUsers;

    public static synchronized ApiServer get() throws IOException {
        if (server == null) {
            server = ApiServer.start();
            // Users are saved as JSON text right after start, so TestUsers.reset can rebuild them
            // however tests have edited the live objects.
            seededUsers = server.store.data.getJSONArray("users").toJSONString();
            System.setProperty(HttpConsts.API_HOST_PROPERTY, server.host());
        }
        return server;
    }

    /** Runs the main looper, where replies are delivered, until done holds (30 s at most, for slow machines). */
    public static void await(BooleanSupplier done) throws InterruptedException {
        // Polls every 5 ms and idles the main looper each time. The final assert checks done once
        // more, so a condition met on the last idle still passes.
        long end = System.currentTimeMillis() + 30000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        assertTrue("no reply in time", done.getAsBoolean());
    }

    /** Lets the requests under way finish and their replies arrive, so that none reaches the next test. */
    public static void settleRequests() throws InterruptedException {
        final Dispatcher dispatcher = HttpClient.getInstance().getClient().dispatcher();
        // Loops because replies handled on the main looper can start new calls; it ends only when
        // an idle leaves no call running.
        do {
            await(() -> dispatcher.runningCallsCount() == 0);
            shadowOf(Looper.getMainLooper()).idle();
        } while (dispatcher.runningCallsCount() != 0);
    }
}
