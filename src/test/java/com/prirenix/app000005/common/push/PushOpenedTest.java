/*
 * Checks what happens when a push is tapped, both by broadcast and by starting ThirdPushActivity
 * directly. Starts are recorded on the application's shadow. started() first runs pending
 * main-looper work, then drains that record into class names. Each test calls started() once
 * before acting so earlier starts are cleared. It calls it again afterwards to see only what this
 * push opened.
 */
package com.prirenix.app000005.common.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.prirenix.app000005.HomeActivity;
import com.prirenix.app000005.noveldetail.NovelDetailActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A tapped push opens home and routes its schema; a push without one only opens home. */
@RunWith(RobolectricTestRunner.class)
public class PushOpenedTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** The screens started since the last call, by class name. */
    private List<String> started() {
        // Broadcast receivers and posted starts run on the main looper. Idling it first makes them
        // happen before the record is read.
        shadowOf(Looper.getMainLooper()).idle();
        List<String> names = new ArrayList<>();
        // getNextStartedActivity removes each intent it returns, so the loop empties the record
        // and a later call sees only new starts.
        for (Intent intent; (intent = shadowOf(app).getNextStartedActivity()) != null; ) {
            names.add(intent.getComponent().getClassName());
        }
        return names;
    }

    @Test
    public void openedNotificationOpensHomeThenTheBook() {
        started();
        // Carries a push id and a landevan schema. The test expects both home and the schema's
        // book detail screen to start.
        app.sendBroadcast(new Intent("sven.android.intent.NOTIFICATION_OPENED")
                .putExtra("push_id", "p1").putExtra("schema", "landevan://book_detail?id=1"));
        List<String> names = started();
        assertTrue(names.contains(HomeActivity.class.getName()));
        assertTrue(names.contains(NovelDetailActivity.class.getName()));
    }

    @Test
    public void pushWithoutSchemaOnlyOpensHome() {
        started();
        app.sendBroadcast(new Intent("sven.android.intent.NOTIFICATION_OPENED").putExtra("push_id", "p2"));
        // An exact list, so any start besides home, including an attempted route, fails the test.
        assertEquals(Collections.singletonList(HomeActivity.class.getName()), started());
    }

    @Test
    public void tappedThirdPartyPushRoutesItsSchema() {
        started();
        // The inner link is encoded so its own ? and = stay inside the schema value and are not
        // split into the outer query. Only create() runs, so the routing happens during onCreate.
        Robolectric.buildActivity(ThirdPushActivity.class, new Intent(Intent.ACTION_VIEW,
                Uri.parse("landevanpush://open?msg_id=m1&schema=" + Uri.encode("landevan://book_detail?id=1")))).create();
        assertTrue(started().contains(NovelDetailActivity.class.getName()));
    }
}
