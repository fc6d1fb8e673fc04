/*
 * Tests the launch path from SplashActivity: a clean first run through the first-run screens, a
 * later launch, a new version that shows only its guide, the double back press to exit, and an
 * external link. The tests that skip the first run preset is_first_login, is_choose_sex and
 * version_code before launching, because these stored values decide which screen follows the
 * splash.
 */
package com.prirenix.app000005;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.CompoundButton;

import com.prirenix.app000005.common.utils.PreferenceUtils;
import com.prirenix.app000005.common.utils.Version;
import com.prirenix.app000005.noveldetail.NovelDetailActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The start: the launcher's SplashActivity, the first-run screens and home. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void firstLaunchGoesThroughTheFirstRunScreensToHome() throws Exception {
        HomeActivity home = HomeScreen.firstRunToHome();

        // After the first run, the sex choice is saved, the current version code is recorded and
        // the first-login flag is cleared. These are the same values the other tests preset to
        // skip the first-run screens.
        assertTrue(PreferenceUtils.getBoolean("is_choose_sex", false));
        assertEquals(Version.getVersionCode(), PreferenceUtils.getInt("version_code", 0));
        assertFalse(PreferenceUtils.getBoolean("is_first_login", true));
        // The config's index_page opens the essence tab.
        assertTrue(((CompoundButton) home.findViewById(R.id.selection_tab)).isChecked());
    }

    @Test
    public void laterLaunchGoesStraightToHome() throws Exception {
        PreferenceUtils.putBoolean("is_first_login", false);
        PreferenceUtils.putBoolean("is_choose_sex", true);
        PreferenceUtils.putInt("version_code", Version.getVersionCode());

        // With all three values stored, the splash leads straight to HomeActivity.
        HomeScreen.next(HomeScreen.launch(), HomeActivity.class);
    }

    @Test
    public void aNewVersionShowsOnlyItsGuideBeforeHome() throws Exception {
        // version_code is not stored, so the saved version (default 0) differs from the current
        // one, and only the version guide stands between the splash and home.
        PreferenceUtils.putBoolean("is_first_login", false);
        PreferenceUtils.putBoolean("is_choose_sex", true);

        GuideFirstActivity guide = HomeScreen.next(HomeScreen.launch(), GuideFirstActivity.class);
        HomeScreen.tap(guide.findViewById(R.id.tv_guide_start));
        HomeScreen.next(guide, HomeActivity.class);
    }

    @Test
    public void backTwiceWithinThreeSecondsLeavesHome() throws Exception {
        HomeActivity home = HomeScreen.firstRunToHome();

        // The first back press must leave home open; the second, right after it, finishes it. The
        // looper is idled so any work posted by the press runs before the check.
        home.onBackPressed();
        assertFalse(home.isFinishing());
        home.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(home.isFinishing());
    }

    @Test
    public void aLinkFromOutsideEndsOnItsBook() throws Exception {
        // Closes the screens left by earlier tests so the link launch starts from nothing.
        HomeScreen.closeAll();
        PreferenceUtils.putBoolean("is_first_login", false);
        PreferenceUtils.putBoolean("is_choose_sex", true);
        PreferenceUtils.putInt("version_code", Version.getVersionCode());
        // The book link is encoded as the schema query parameter of an open link, which is the
        // form the splash receives from outside.
        SplashActivity splash = HomeScreen.launch(new Intent(Intent.ACTION_VIEW,
                Uri.parse("landevan://open?schema=" + Uri.encode("landevan://book_detail?id=1"))));
        HomeActivity home = HomeScreen.next(splash, HomeActivity.class);
        // Advances the main looper by 300 ms so that work posted after home opens, including the
        // link's routing, runs before the started screens are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // Home also starts its guide queue: look through what was started for the link's screen.
        Intent detail = shadowOf(home).getNextStartedActivity();
        while (detail != null && !NovelDetailActivity.class.getName().equals(detail.getComponent().getClassName())) {
            detail = shadowOf(home).getNextStartedActivity();
        }
        assertNotNull(detail);
        assertEquals("1", detail.getStringExtra("NOVEL_ID"));
    }
}
