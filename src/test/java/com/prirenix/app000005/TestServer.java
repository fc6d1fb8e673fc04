package com.prirenix.app000005;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import platform.http.HttpConsts;
import server.ApiServer;

/**
 * The server stand-in for the tests: started once, on a free loopback port, before the app reads
 * its host; the setting platform.http.HttpConsts.API_HOST_PROPERTY points the app at it.
 */
public final class TestServer {

    private static ApiServer server;

    public static synchronized ApiServer get() throws IOException {
        if (server == null) {
            server = ApiServer.start();
            System.setProperty(HttpConsts.API_HOST_PROPERTY, server.host());
        }
        return server;
    }

    /** Runs the main looper, where replies are delivered, until done holds (10 s at most). */
    public static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        assertTrue("no reply in time", done.getAsBoolean());
    }
}
