/*
 * Helpers that drive the app through its screens as a user would, all under Robolectric. launch
 * builds SplashActivity and waits until the server config is stored in preferences, next takes the
 * Intent a screen started and builds the expected screen from it through the shared TestScreens,
 * and tap clicks and then idles the main looper. The remaining methods wait on or read what is
 * shown: texts and shows walk shown TextViews, find locates one by its text, and currentPage picks
 * a ViewPager's visible child. closeAll is called when a test is done, so the screens built by
 * next stop taking events.
 */
package com.prirenix.app000005;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Drives the app the way its user does, against the server stand-in: SplashActivity started by the
 * launcher, each screen it starts built from the Intent it sent, taps on the screen's views; and
 * reads the texts a screen shows.
 */
public final class HomeScreen {

    /** Starts SplashActivity as the launcher does and lets its second pass; the server config is in. */
    public static SplashActivity launch() throws Exception {
        return launch(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
    }

    /** Starts SplashActivity by the given Intent and lets its second pass; the server config is in. */
    public static SplashActivity launch(Intent intent) throws Exception {
        // Makes sure the test server is running before the splash screen sends its first request.
        TestServer.get();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
        // The splash screen keeps the fetched config under appconfigdata in the pref preferences,
        // so its presence means the reply has arrived.
        TestServer.await(() -> RuntimeEnvironment.getApplication().getSharedPreferences("pref", 0).contains("appconfigdata"));
        // Advances the main looper one second so the splash screen's delayed second pass runs and
        // starts the next screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return splash;
    }

    /** The screen that from started last, which must be of the given class, created and shown. */
    public static <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started from " + from.getClass().getSimpleName(), intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        // TestScreens keeps each screen it builds so that closeAll can destroy it later.
        return shown.build(expected, intent);
    }

    /**
     * Shared by every test in the process, so screens built by one test stay in it until closeAll.
     */
    private static final TestScreens shown = new TestScreens();

    /** Destroys the screens next showed, so that they stop taking the app's events. */
    public static void closeAll() {
        shown.closeAll();
    }

    /** Launches the app on its first run and goes through the first-run screens to home. */
    public static HomeActivity firstRunToHome() throws Exception {
        ChooseSexActivity chooseSex = next(launch(), ChooseSexActivity.class);
        tap(chooseSex.findViewById(R.id.tv_choose_boy));
        GuideFirstActivity guide = next(chooseSex, GuideFirstActivity.class);
        tap(guide.findViewById(R.id.tv_guide_start));
        return next(guide, HomeActivity.class);
    }

    public static void tap(View view) {
        view.performClick();
        // Idling runs whatever the click posted, so a screen that the click starts is already in
        // the started queue.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps a home tab and waits until its page shows what loaded says. */
    public static View showTab(HomeActivity home, int tabId, BooleanSupplier loaded) throws Exception {
        tap(home.findViewById(tabId));
        TestServer.await(loaded);
        return home.findViewById(R.id.main_content_view);
    }

    /** Runs the main looper for millis, as the replies come in. */
    public static void settle(long millis) throws InterruptedException {
        // Unlike idleFor, this runs on wall-clock time, idling every 5 ms so replies arriving from
        // other threads are handled as they come.
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
    }

    /** The page a ViewPager shows. */
    public static View currentPage(ViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            // The shown page is the child whose left edge sits at the pager's scroll offset, and
            // the method returns null when no child lines up with it.
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                return pager.getChildAt(i);
            }
        }
        return null;
    }

    /** The texts of the shown text views under root, in layout order. */
    public static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        return texts;
    }

    /** Whether root shows every one of the texts. */
    public static BooleanSupplier shows(View root, String... wanted) {
        // The texts are collected afresh on every call, so TestServer.await can poll the supplier
        // while the screen changes.
        return () -> texts(root).containsAll(List.of(wanted));
    }

    /** The shown text view under root whose text is text. */
    public static TextView find(View root, String text) {
        // A match needs the view itself to be shown, and the search goes depth first in child
        // order and returns the first match.
        if (root.isShown() && root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void collect(View view, List<String> texts) {
        // A view that is not shown hides its whole subtree, so the walk stops there, and empty
        // texts are skipped.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
