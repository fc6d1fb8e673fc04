/*
 * Checks the guide queue that home starts and the once-only landscape guides, running everything
 * in Robolectric. Each test has a plain Activity as home. That activity's shadow records which
 * screens it starts, and startNext takes the next one and builds it. The test registers itself on
 * the shared default EventBus, so the ActiveStub and ActivePlaceholder events the queue posts
 * land, in order, in the events list. Registration happens in setUp and is undone in tearDown, so
 * an earlier test instance stops receiving events.
 */
package com.prirenix.app000005.common.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import com.prirenix.app000005.R;
import com.prirenix.app000005.active.model.ActivePlaceholder;
import com.prirenix.app000005.active.model.ActiveStub;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import de.greenrobot.event.EventBus;

/** The guide queue that home starts, and the once-only layout guides. */
@RunWith(RobolectricTestRunner.class)
public class GuideLauncherTest {

    /**
     * Filled by both onEventMainThread handlers in arrival order, so index 0 is the first event
     * posted after enqueueGuides.
     */
    private final List<Object> events = new ArrayList<>();
    private Activity home;

    @Before
    public void setUp() {
        home = Robolectric.buildActivity(Activity.class).setup().get();
        // EventBus finds the handlers by their onEventMainThread name and parameter type. Each
        // handler receives only its own event class.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        // The default bus is a process-wide singleton, so without this every finished test
        // instance would stay registered and keep collecting events.
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(ActiveStub event) {
        events.add(event);
    }

    public void onEventMainThread(ActivePlaceholder event) {
        events.add(event);
    }

    @Test
    public void anEmptyQueueEndsAtOnceSoHomeShowsItsInterstitial() {
        // An empty guide array still posts ActiveStub at once, before the queue screen is even
        // built.
        GuideLauncher.enqueueGuides(home, new ActivityGuideItem[]{});
        assertTrue(events.get(0) instanceof ActiveStub);

        // Building the queue activity runs its whole lifecycle. With nothing to show it finishes
        // at once and posts ActivePlaceholder as the second event.
        PageQueueMainActivity queue = startNext(PageQueueMainActivity.class);
        assertTrue(queue.isFinishing());
        assertTrue(events.get(1) instanceof ActivePlaceholder);
    }

    @Test
    public void aBreakGuideEndsTheQueueWithoutTheInterstitial() {
        GuideLauncher.enqueueGuides(home, new ActivityGuideItem[]{new BreakGuide()});
        PageQueueMainActivity queue = startNext(PageQueueMainActivity.class);
        // The queue starts each guide for a result, so its guide is read from the
        // started-for-result record, not from home.
        Intent guide = shadowOf(queue).getNextStartedActivityForResult().intent;
        assertEquals(InnerGuideActivity.class.getName(), guide.getComponent().getClassName());

        // Delivering the guide's result lets the queue ask the item for its Result. BREAK finishes
        // the queue, and only the ActiveStub from enqueueing is ever posted.
        shadowOf(queue).receiveResult(guide, Activity.RESULT_OK, null);
        assertTrue(queue.isFinishing());
        assertEquals(1, events.size());
    }

    @Test
    public void aLandscapeGuideShowsOncePerUserAndClosesOnATap() {
        GuideLauncher.showLandscapeGuides(home, R.layout.guide_reader_speak_scroll);
        InnerGuideLandscapeActivity guide = startNext(InnerGuideLandscapeActivity.class);
        assertEquals(Collections.singletonList(R.layout.guide_reader_speak_scroll),
                guide.getIntent().getIntegerArrayListExtra("guideLayoutIDs"));
        assertFalse(guide.isFinishing());
        ((ViewGroup) guide.findViewById(android.R.id.content)).getChildAt(0).performClick();
        assertTrue(guide.isFinishing());

        // A second request for the same layout starts nothing, which shows that the first showing
        // was recorded.
        GuideLauncher.showLandscapeGuides(home, R.layout.guide_reader_speak_scroll);
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    private <T extends Activity> T startNext(Class<T> type) {
        // Takes the next intent home started, removing it from the shadow's record. If nothing was
        // started this is null and the next line throws.
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // setup() drives create, start and resume, so the returned screen has already acted on its
        // intent.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** A guide that always shows and ends the queue. */
    static class BreakGuide extends ActivityGuideItem {
        /**
         * Every launch opens InnerGuideActivity. shouldShow and getResult are fixed, so the queue
         * always shows it and then stops.
         */
        BreakGuide() {
            super(InnerGuideActivity.class);
        }

        @Override
        public boolean shouldShow() {
            return true;
        }

        @Override
        public Result getResult() {
            return Result.BREAK;
        }
    }
}
