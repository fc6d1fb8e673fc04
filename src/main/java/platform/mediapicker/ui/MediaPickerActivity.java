package platform.mediapicker.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.util.ArrayList;

import platform.mediapicker.data.bean.MediaInfo;
import platform.mediapicker.data.config.MediaPickerConfig;
import platform.mediapicker.data.constants.MediaType;
import platform.mediapicker.data.constants.PickerConstants;
import platform.photo.ChoosePhotoActivity;

/**
 * The media picker: pictures are chosen in the album (up to the config's maxCount), and answer as
 * MediaInfo under PickerConstants.PICKED_LIST_KEY; a cancelled album answers RESULT_CANCELED.
 */
public class MediaPickerActivity extends Activity {

    private static final int REQUEST_CHOOSE = 1;

    private MediaPickerConfig config;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        config = getIntent().getParcelableExtra(PickerConstants.CONFIG_KEY);
        if (savedInstanceState == null) {
            Intent intent = new Intent(this, ChoosePhotoActivity.class);
            if (config != null) {
                intent.putExtra("max_count", config.getMaxCount());
            }
            startActivityForResult(intent, REQUEST_CHOOSE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ArrayList<String> paths = data == null ? null : data.getStringArrayListExtra("bundle_photo_list");
        if (resultCode != RESULT_OK || paths == null) {
            setResult(RESULT_CANCELED);
        } else {
            ArrayList<MediaInfo> picked = new ArrayList<>();
            for (String path : paths) {
                File file = new File(path);
                MediaInfo info = new MediaInfo();
                info.setFilePath(path);
                info.setFileName(file.getName());
                info.setFolderPath(file.getParent());
                info.setSize(file.length());
                // Without a config, the type is the config's own default, an image.
                info.setMediaType(config != null ? config.getMediaType() : MediaType.TYPE_IMAGE);
                info.setMimeType(MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(path)));
                picked.add(info);
            }
            setResult(RESULT_OK, new Intent().putParcelableArrayListExtra(PickerConstants.PICKED_LIST_KEY, picked));
        }
        finish();
    }
}
