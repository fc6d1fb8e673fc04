/*
 * Runs UploadCoverActivity for a fresh unpublished novel d9, which each test adds to the store
 * after logging in, and settles requests afterwards. The test taps publish with no cover, answers
 * the photo picker with a PNG written to the cache dir, and waits for the upload. It then tries
 * titles of 0 and 16 characters before one of 15, and checks that only the last publishes: the
 * success screen starts, and the store marks d9 published under that name.
 */
package com.landevan.duihuaedit.novel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.landevan.duihuaedit.EditorLogin;
import com.prirenix.app000005.R;
import com.prirenix.app000005.TestServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import server.ApiServer;

/** A new novel's cover form: a picked cover is uploaded, the title must be 1-15 long, then it is published. */
@RunWith(RobolectricTestRunner.class)
public class UploadCoverActivityTest {

    private ApiServer server;

    @Before
    public void logInWithANewNovel() throws Exception {
        server = EditorLogin.asAuthor();
        // d9 belongs to user 10001, the logged-in author, and starts with no name, no cover url
        // and no chapters.
        server.store.data.getJSONArray("dnovels").add(JSON.parseObject("{\"novel_id\":\"d9\",\"userid\":\"10001\",\"name\":\"\","
                + "\"intro\":\"\",\"published\":0,\"cover\":{\"image\":{\"url\":\"\"}},\"tags\":[],\"chapters\":[]}"));
    }

    /** Lets the requests under way answer here, not in the next test's start. */
    @After
    public void settleRequests() throws Exception {
        TestServer.settleRequests();
    }

    @Test
    public void aCoverAndATitleOfOneToFifteenPublishTheNovel() throws Exception {
        UploadCoverActivity form = Robolectric.buildActivity(UploadCoverActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UploadCoverActivity.class)
                        .putExtra("novel_id", "d9").putExtra("type", "")).setup().get();
        View publish = form.findViewById(R.id.common_title_bar_right_text_view);
        publish.performClick();
        // With no cover, the form refuses before it checks the title.
        assertEquals("请上传封面", ShadowToast.getTextOfLatestToast());

        form.findViewById(R.id.iv_cover).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(form).getNextStartedActivityForResult();
        // The picker's start is also popped from the plain queue, so the later assertNull checks
        // see only what publishing starts.
        shadowOf(form).getNextStartedActivity();
        // The picker's answer carries the picked file's path in bundle_photo, the extra the form
        // reads.
        shadowOf(form).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putExtra("bundle_photo", cover(form).getPath()));
        // tv_other turning GONE is taken as the sign that the cover is uploaded and shown.
        TestServer.await(() -> form.findViewById(R.id.tv_other).getVisibility() == View.GONE);

        EditText title = form.findViewById(R.id.et_novel_title);
        // Both the empty title and the 16-character one get the same toast and start nothing,
        // while 15 characters is the longest title accepted.
        for (String wrong : new String[]{"", "一二三四五六七八九十一二三四五六"}) {
            title.setText(wrong);
            publish.performClick();
            assertEquals("作品名需为1-15字", ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(form).getNextStartedActivity());
        }
        title.setText("一二三四五六七八九十一二三四五");
        publish.performClick();
        TestServer.await(() -> shadowOf(form).peekNextStartedActivity() != null);
        assertEquals(NovelPubSuccessActivity.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());
        JSONObject novel = server.store.find("dnovels", "novel_id", "d9");
        assertEquals(1, novel.getIntValue("published"));
        assertEquals("一二三四五六七八九十一二三四五", novel.getString("name"));
    }

    /**
     * Writes a 90 by 120 PNG to the activity's cache dir and returns the file, which the form
     * reads by its path.
     */
    private static File cover(Activity activity) throws Exception {
        File file = new File(activity.getCacheDir(), "cover.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(90, 120, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
