/*
 * Opens ReaderActivity on a book through Robolectric and drives it as a reader would, with polling
 * on TestServer until pages show. Taps and swipes become MotionEvents on the ReaderView, and the
 * main looper is idled so animations and posted work finish. Logging in goes through the server's
 * phone-login endpoint and hands the account to AccountManager. Balances are read straight from
 * the server's store. The activity's queue of started intents is read to find the screens the
 * reader opened.
 */
package com.prirenix.app000005.reader;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.prirenix.app000005.TestServer;
import com.prirenix.app000005.account.AccountManager;
import com.prirenix.app000005.common.api.ApiRequest;
import com.prirenix.app000005.common.callback.JsonParseFailureCallback;
import com.prirenix.app000005.personalcenter.model.LoginResponse;


import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** A reading page opened for a test, with the reader's gestures and the server's login. */
class Reading {
    ActivityController<ReaderActivity> controller;
    /**
     * Captured once after setup; the helpers below all act on this view.
     */
    ReaderView view;

    static Reading open(String novelId, Integer order) throws Exception {
        // The server is obtained before the activity starts, because the reader begins loading
        // during setup.
        TestServer.get();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReaderActivity.class).putExtra("NOVEL_ID", novelId);
        // With no order, no chapter extra is passed and the reader chooses the chapter itself.
        if (order != null) {
            intent.putExtra(ReaderActivity.CHAPTER_ORDER_KEY, order.intValue());
        }
        Reading reading = new Reading();
        reading.controller = Robolectric.buildActivity(ReaderActivity.class, intent).setup();
        reading.view = reading.controller.get().readerView;
        return reading;
    }

    ReaderActivity activity() {
        return controller.get();
    }

    void close() throws InterruptedException {
        // Outstanding requests are settled before the activity is taken down.
        TestServer.settleRequests();
        controller.pause().stop().destroy();
    }

    void awaitText(final String title) throws InterruptedException {
        // A text page has pageType 0 and a label equal to the chapter title.
        awaitPage(() -> view.currentPage.pageType == 0 && title.equals(view.currentPage.label));
    }

    void awaitPage(final int type) throws InterruptedException {
        awaitPage(() -> view.currentPage.pageType == type);
    }

    /** Waits for the page, then for the loads under way, whose late replies would undo a tap or click. */
    private void awaitPage(BooleanSupplier shown) throws InterruptedException {
        TestServer.await(() -> view.currentPage != null && shown.getAsBoolean());
        TestServer.settleRequests();
    }

    void tap(float x) {
        // x is a fraction of the view's width; the touch lands halfway down the view. The looper
        // is idled before settle() so the tap's posted work runs first.
        touch(MotionEvent.ACTION_DOWN, x);
        touch(MotionEvent.ACTION_UP, x);
        shadowOf(Looper.getMainLooper()).idle();
        settle();
    }

    void swipe(float fromX, float toX) {
        // A single move event jumps straight to the end point before the release.
        touch(MotionEvent.ACTION_DOWN, fromX);
        touch(MotionEvent.ACTION_MOVE, toX);
        touch(MotionEvent.ACTION_UP, toX);
        settle();
    }

    private void touch(int action, float x) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are the same instant and meta state is 0.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x * view.getWidth(), view.getHeight() / 2f, 0));
    }

    /** Lets a page-turn animation run out. */
    void settle() {
        // One second of looper time lets the animation run; computeScroll then applies the
        // scroller's final position, and a last idle runs work that step posted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        view.computeScroll();
        shadowOf(Looper.getMainLooper()).idle();
    }

    void click(int id) {
        // Looked up from the root view so menu and gate views outside ReaderView are found as
        // well.
        view.getRootView().findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Logs in as the data file's user through the server, as the login screen does. */
    static void login(String phone, String password) throws Exception {
        TestServer.get();
        // A one-element array lets the callback set the flag that the polling lambda reads.
        final boolean[] done = new boolean[1];
        Map<String, String> params = new HashMap<>();
        params.put("phone", phone);
        params.put("password", password);
        new ApiRequest("/v2/user/phone_login").post(params, new JsonParseFailureCallback<LoginResponse.UserAccount>() {
            @Override
            public void onSuccess(LoginResponse.UserAccount account) {
                AccountManager.getInstance().onLoginSuccess(null, account);
                done[0] = true;
            }
        });
        TestServer.await(() -> done[0]);
    }

    /** The next activity started whose class is the given one, skipping others; null if none. */
    Intent started(Class<?> activityClass) {
        // Each call consumes intents from the queue, so skipped intents are gone; a second call
        // returns a later matching intent.
        for (Intent intent; (intent = shadowOf(activity()).getNextStartedActivity()) != null; ) {
            if (intent.getComponent() != null && activityClass.getName().equals(intent.getComponent().getClassName())) {
                return intent;
            }
        }
        return null;
    }

    static int egold(String userId) throws Exception {
        // Looks the user up by "userid" in the server's store and returns its stored "egold".
        return TestServer.get().store.find("users", "userid", userId).getIntValue("egold");
    }
}
