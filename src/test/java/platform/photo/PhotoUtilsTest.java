/*
 * Robolectric tests of PhotoUtils. gotoChoose and gotoPending both start PendingPhotoActivity
 * under request code 2001, and start() builds that activity from the host's intent. In the album
 * path the activity starts ChoosePhotoActivity, receives the path of a PNG and finishes with a
 * JPEG copy. In the cancel path, cancelling its dialog finishes it cancelled. answer() passes the
 * finished activity's result to processActivityResult as the host would, and picture() writes a
 * blank PNG of a given size.
 */
package platform.photo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import platform.photo.util.PhotoUtils;

/** Picking pictures through PhotoUtils: a chosen picture comes back as an upright JPEG; a cancel as nothing. */
@RunWith(RobolectricTestRunner.class)
public class PhotoUtilsTest {

    private final Activity host = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void aPictureChosenInTheAlbumComesBackAsAJpegCopy() throws Exception {
        // gotoChoose goes straight to the album, whereas gotoPending in the other test first shows
        // a dialog.
        PhotoUtils.gotoChoose(host, 1, false);
        PendingPhotoActivity pending = start(shadowOf(host).getNextStartedActivityForResult());
        ShadowActivity.IntentForResult choose = shadowOf(pending).getNextStartedActivityForResult();
        assertEquals(ChoosePhotoActivity.class.getName(), choose.intent.getComponent().getClassName());

        ArrayList<String> picked = new ArrayList<>();
        picked.add(picture(pending, 640, 480).getPath());
        // The album hands back the path of a 640x480 PNG.
        shadowOf(pending).receiveResult(choose.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra("bundle_photo_list", picked));

        List<String> photos = answer(pending);
        assertEquals(1, photos.size());
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(photos.get(0), options);
        byte[] head = new byte[2];
        try (FileInputStream in = new FileInputStream(photos.get(0))) {
            assertEquals(2, in.read(head));
        }
        // Every JPEG starts with the bytes FF D8, so the returned file was re-encoded rather than
        // the PNG passed through.
        assertEquals("a JPEG", 0xffd8, ((head[0] & 0xff) << 8) | (head[1] & 0xff));
        // A bounds-only decode reads the size without the pixels, and width 640 shows that the
        // copy kept the picture's width.
        assertEquals(640, options.outWidth);
    }

    @Test
    public void aCancelledPickerAnswersNoPicture() {
        PhotoUtils.gotoPending(host, 1, false);
        PendingPhotoActivity pending = start(shadowOf(host).getNextStartedActivityForResult());
        ShadowAlertDialog.getLatestAlertDialog().cancel();
        // The looper is idled so that the work following the cancel runs before the activity is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(pending.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(pending).getResultCode());
        final boolean[] called = {false};
        // processActivityResult still returns true for request 2001 when the result is a cancel,
        // but it never calls the callback.
        assertTrue(PhotoUtils.processActivityResult(2001, Activity.RESULT_CANCELED, null, photos -> called[0] = true));
        assertFalse(called[0]);
    }

    private static PendingPhotoActivity start(ShadowActivity.IntentForResult started) {
        // Both entry points use 2001, the same code that processActivityResult is given.
        assertEquals(2001, started.requestCode);
        return Robolectric.buildActivity(PendingPhotoActivity.class, started.intent).setup().get();
    }

    /**
     * The picker must have finished first. Its result code and intent then go to
     * processActivityResult, and the callback collects the paths.
     */
    private List<String> answer(Activity picker) {
        assertTrue(picker.isFinishing());
        final List<String> photos = new ArrayList<>();
        assertTrue(PhotoUtils.processActivityResult(2001, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent(), photos::addAll));
        return photos;
    }

    static File picture(Activity activity, int width, int height) throws Exception {
        // The width in the file name keeps pictures of different widths apart in the cache folder.
        File file = new File(activity.getCacheDir(), "album-" + width + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG compression ignores the quality of 100.
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
