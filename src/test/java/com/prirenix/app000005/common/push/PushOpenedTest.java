package com.prirenix.app000005.common.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.prirenix.app000005.HomeActivity;
import com.prirenix.app000005.noveldetail.NovelDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A tapped push opens home and routes its schema; a push without one only opens home. */
@RunWith(RobolectricTestRunner.class)
public class PushOpenedTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private Intent next() {
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void openedNotificationOpensHomeThenTheBook() {
        app.sendBroadcast(new Intent("sven.android.intent.NOTIFICATION_OPENED")
                .putExtra("push_id", "p1").putExtra("schema", "landevan://book_detail?id=1"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(HomeActivity.class.getName(), next().getComponent().getClassName());
        Intent detail = next();
        assertEquals(NovelDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("1", detail.getStringExtra("NOVEL_ID"));
    }

    @Test
    public void pushWithoutSchemaOnlyOpensHome() {
        app.sendBroadcast(new Intent("sven.android.intent.NOTIFICATION_OPENED").putExtra("push_id", "p2"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(HomeActivity.class.getName(), next().getComponent().getClassName());
        assertNull(next());
    }

    @Test
    public void tappedThirdPartyPushRoutesItsSchema() {
        Robolectric.buildActivity(ThirdPushActivity.class, new Intent(Intent.ACTION_VIEW,
                Uri.parse("landevanpush://open?msg_id=m1&schema=" + Uri.encode("landevan://book_detail?id=1")))).create();
        Intent first = next();
        if (HomeActivity.class.getName().equals(first.getComponent().getClassName())) {
            first = next();
        }
        assertEquals(NovelDetailActivity.class.getName(), first.getComponent().getClassName());
    }
}
