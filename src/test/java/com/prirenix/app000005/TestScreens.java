/*
 * Keeps the ActivityController of every screen a test opens. A screen is opened either by routing
 * a link through PushRouter and building the activity it started, or directly from an Intent.
 * closeAll pauses, stops and destroys them in opening order and empties the list, so one instance
 * can serve a whole test.
 */
package com.prirenix.app000005;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.prirenix.app000005.common.push.PushRouter;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/**
 * Screens of one test: opened by a landevan:// link as the app routes it, or by an Intent, shown,
 * and destroyed after the test, so none stays registered for the events of the next one.
 */
public final class TestScreens {

    private final List<ActivityController<?>> opened = new ArrayList<>();

    public <T extends Activity> T open(String link, Class<T> screen) {
        Application app = RuntimeEnvironment.getApplication();
        PushRouter.route(app, link);
        // The routed intent is read from the application's started-activity queue. If routing
        // started nothing, null reaches build.
        return build(screen, shadowOf(app).getNextStartedActivity());
    }

    public <T extends Activity> T build(Class<T> screen, Intent intent) {
        // setup() takes the activity through create, start and resume, so the screen returned is
        // already shown.
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    public void closeAll() {
        for (ActivityController<?> controller : opened) {
            controller.pause().stop().destroy();
        }
        opened.clear();
    }
}
