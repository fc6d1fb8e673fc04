/*
 * Robolectric tests of MediaPicker, started from a bare host activity for one image. open() checks
 * the request that the host starts and builds MediaPickerActivity from it. That activity in turn
 * starts ChoosePhotoActivity for a result. An album result makes the picker finish with a
 * MediaInfo list built from the file, and a cancelled album makes it finish cancelled.
 */
package platform.mediapicker;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import platform.mediapicker.core.MediaPicker;
import platform.mediapicker.data.bean.MediaInfo;
import platform.mediapicker.data.config.MediaPickerConfig;
import platform.mediapicker.data.constants.MediaType;
import platform.mediapicker.ui.MediaPickerActivity;
import platform.photo.ChoosePhotoActivity;

/** The avatar picker: the picture chosen in the album answers as MediaInfo; a cancelled album as nothing. */
@RunWith(RobolectricTestRunner.class)
public class MediaPickerTest {

    /**
     * A plain Activity is enough as the host, since only the intent it starts is inspected.
     */
    private final Activity host = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void thePictureChosenInTheAlbumAnswersAsMediaInfo() throws Exception {
        MediaPickerActivity picker = open();
        ShadowActivity.IntentForResult album = shadowOf(picker).getNextStartedActivityForResult();
        assertEquals(ChoosePhotoActivity.class.getName(), album.intent.getComponent().getClassName());
        // maxCount(1) in the config reaches the album as max_count.
        assertEquals(1, album.intent.getIntExtra("max_count", 0));
        File file = new File(picker.getCacheDir(), "head.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Three bytes are written so that the reported size can be checked as 3.
            out.write(new byte[]{1, 2, 3});
        }
        ArrayList<String> paths = new ArrayList<>();
        paths.add(file.getPath());
        // The album answers with file paths under bundle_photo_list, and the picker turns each
        // path into a MediaInfo.
        shadowOf(picker).receiveResult(album.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra("bundle_photo_list", paths));

        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        ArrayList<MediaInfo> picked = shadowOf(picker).getResultIntent().getParcelableArrayListExtra("EXTRA_picked_media_list");
        assertEquals(1, picked.size());
        assertEquals(file.getPath(), picked.get(0).getFilePath());
        // The name is the last part of the path.
        assertEquals("head.png", picked.get(0).getFileName());
        assertEquals(3, picked.get(0).getSize());
        assertEquals(MediaType.TYPE_IMAGE, picked.get(0).getMediaType());
    }

    @Test
    public void aCancelledAlbumAnswersNothing() {
        MediaPickerActivity picker = open();
        // The cancel carries no data intent, and the picker answers its host with RESULT_CANCELED.
        shadowOf(picker).receiveResult(shadowOf(picker).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(picker).getResultCode());
    }

    private MediaPickerActivity open() {
        // The builder takes the file provider authority, and mediaType and maxCount narrow the
        // picker to one image.
        MediaPicker.with(host).setConfig(new MediaPickerConfig.MediaPickerConfigBuilder("com.prirenix.app000005.fileProvider")
                .mediaType(MediaType.TYPE_IMAGE).maxCount(1).build()).start();
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(102, started.requestCode);
        // The picker is built from the exact intent the host started, so it sees the same extras.
        return Robolectric.buildActivity(MediaPickerActivity.class, started.intent).setup().get();
    }
}
