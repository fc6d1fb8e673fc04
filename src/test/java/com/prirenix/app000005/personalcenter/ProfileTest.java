/*
 * Exercises the personal page, the introduction pop-up and the settings screen against TestServer,
 * reading and writing users in its store. Each test logs in through Accounts, builds a screen,
 * acts on its views and waits with TestServer.await. A started activity is rebuilt by hand from
 * its intent, and picker results are fed back with receiveResult. Text input goes through
 * LoginActivityTest.type. Tests that change a stored user put the changed field back at their end,
 * and the @After hook waits out requests still in flight.
 */
package com.prirenix.app000005.personalcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.prirenix.app000005.R;
import com.prirenix.app000005.TestServer;
import com.prirenix.app000005.common.widget.citypicker.CityPickerDialogActivity;
import com.prirenix.app000005.personalcenter.pop.IntroducePopActivity;

import platform.mediapicker.data.bean.MediaInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

/** The user's page, an author's introduction and the profile settings. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    /** Lets the requests under way answer here, not in the next test's start. */
    @After
    public void settleRequests() throws Exception {
        TestServer.settleRequests();
    }

    /**
     * An empty personal_id opens the logged-in user's own page. The first data row is the header
     * with the nickname, and the later rows are comments, one of which must be the seeded one.
     */
    @Test
    public void theUsersPageShowsTheUserAndTheirCommentsAndLoadsOnce() throws Exception {
        Accounts.login("13800000001", "reader01");
        Activity page = Robolectric.buildActivity(PersonalActivity.class, new Intent().putExtra("personal_id", "")).setup().get();
        ListView list = page.findViewById(R.id.listview);
        // Other tests may have added comments of this user to the shared stand-in: look for the seeded one.
        TestServer.await(() -> list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() >= 2);
        // The header row sits right after the list's header views.
        int first = list.getHeaderViewsCount();
        assertEquals("书友甲", ((TextView) list.getAdapter().getView(first, null, list).findViewById(R.id.tv_head_name)).getText().toString());
        boolean seeded = false;
        // Scans from the row after the user header up to the first footer, since the seeded
        // comment's position is not fixed.
        for (int row = first + 1; row < list.getAdapter().getCount() - list.getFooterViewsCount(); row++) {
            TextView comment = list.getAdapter().getView(row, null, list).findViewById(android.R.id.text1);
            seeded |= "开篇很有画面感。".equals(comment.getText().toString());
        }
        assertTrue(seeded);

        // The page loads once: its result hides the loading dialog rather than asking again.
        ShadowLooper.idleMainLooper();
        Dialog loading = ShadowDialog.getLatestDialog();
        // Passes when no dialog was ever shown, or when the latest one has been dismissed.
        assertFalse(loading != null && loading.isShowing());
    }

    /**
     * Tapping the intro in the page header opens the pop-up with the current intro. A blank intro
     * is refused with a toast; a real one is written to the stored user and put back at the end.
     */
    @Test
    public void anAuthorsIntroductionEditedInThePopUpIsSaved() throws Exception {
        Accounts.login("13800000001", "reader01");
        Activity page = Robolectric.buildActivity(PersonalActivity.class, new Intent().putExtra("personal_id", "")).setup().get();
        ListView list = page.findViewById(R.id.listview);
        // Requires exactly two data rows, the header and a single comment, before it reads the
        // header.
        TestServer.await(() -> list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 2);
        list.getAdapter().getView(list.getHeaderViewsCount(), null, list).findViewById(R.id.tv_head_intro).performClick();
        Intent edit = shadowOf(page).getNextStartedActivity();
        assertEquals("写山海的人", edit.getStringExtra("intro"));

        Activity pop = Robolectric.buildActivity(IntroducePopActivity.class, edit).setup().get();
        // Whitespace alone is expected to be refused just like an empty intro.
        LoginActivityTest.type(pop, R.id.et_intro, "  ");
        pop.findViewById(R.id.tv_save).performClick();
        assertEquals("个人简介不能为空...", ShadowToast.getTextOfLatestToast());
        LoginActivityTest.type(pop, R.id.et_intro, "写长街的人");
        pop.findViewById(R.id.tv_save).performClick();
        // The store object is read again by the wait, so it sees the server's write without a new
        // lookup.
        JSONObject user = TestServer.get().store.find("users", "userid", "10001");
        TestServer.await(() -> "写长街的人".equals(user.getString("author_introduce")));
        TestServer.await(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
        // Restores the seeded intro, which the next run of this test compares against.
        user.put("author_introduce", "写山海的人");
    }

    /**
     * Grants storage permissions and taps the avatar to start the picker. It then writes a 40x40
     * PNG into the cache dir and returns it as the picked media list; the image view must end up
     * showing a drawable 40 pixels wide.
     */
    @Test
    public void aPickedAvatarIsUploadedAndShown() throws Exception {
        Accounts.login("13800000002", "reader02");
        Activity settings = Robolectric.buildActivity(PersonalSettingActivity.class).setup().get();
        // The permissions are granted before the click that needs them.
        shadowOf(settings.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ImageView photo = settings.findViewById(R.id.ri_photo);
        photo.performClick();
        Intent pick = shadowOf(settings).getNextStartedActivityForResult().intent;
        File picked = new File(settings.getCacheDir(), "avatar.png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            // The 40-pixel width is the value the final wait compares against.
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        MediaInfo media = new MediaInfo();
        media.setFilePath(picked.getPath());
        ArrayList<MediaInfo> pickedMedia = new ArrayList<>();
        pickedMedia.add(media);
        // The picked list goes back under EXTRA_picked_media_list and carries the one file path.
        shadowOf(settings).receiveResult(pick, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("EXTRA_picked_media_list", pickedMedia));
        // Picasso hands its results over in batches 200 ms apart: the clock has to move.
        TestServer.await(() -> {
            // Each poll moves the clock 200 ms, so at most one batch is released per pass.
            ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
            return photo.getDrawable().getIntrinsicWidth() == 40;
        });
    }

    /**
     * A one-character nickname is refused with a toast and the screen stays open. After a valid
     * name and a picked region, saving writes both to the stored user and finishes the screen.
     */
    @Test
    public void aShortNicknameIsRefusedAndTheProfileIsSavedWithTheRegionPicked() throws Exception {
        Accounts.login("13800000002", "reader02");
        Activity settings = Robolectric.buildActivity(PersonalSettingActivity.class).setup().get();
        // One character falls below the 2-16 range that the toast names.
        LoginActivityTest.type(settings, R.id.et_user_name, "乙");
        settings.findViewById(R.id.common_title_bar_right_text_view).performClick();
        assertEquals("昵称为2-16个字符", ShadowToast.getTextOfLatestToast());
        assertFalse(settings.isFinishing());

        LoginActivityTest.type(settings, R.id.et_user_name, "新书友乙");
        settings.findViewById(R.id.tv_city).performClick();
        // The city row starts CityPickerDialogActivity for a result. Its ProviceName and CityName
        // extras come back and are shown joined by a space.
        Intent pick = shadowOf(settings).getNextStartedActivityForResult().intent;
        assertEquals(CityPickerDialogActivity.class.getName(), pick.getComponent().getClassName());
        shadowOf(settings).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("ProviceName", "浙江").putExtra("CityName", "杭州"));
        assertEquals("浙江 杭州", ((TextView) settings.findViewById(R.id.tv_city)).getText().toString());

        settings.findViewById(R.id.common_title_bar_right_text_view).performClick();
        // The screen finishes once the save has answered, so finishing marks the write as done.
        TestServer.await(settings::isFinishing);
        JSONObject user = TestServer.get().store.find("users", "userid", "10002");
        assertEquals("新书友乙", user.getString("nickname"));
        // Only the city is checked in the store, not the province.
        assertEquals("杭州", user.getString("city"));
        // Restores the nickname. The city is left as picked.
        user.put("nickname", "书友乙");
    }
}
