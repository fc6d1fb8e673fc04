package platform.mediapicker.core;

import android.app.Activity;
import android.content.Intent;

import platform.mediapicker.data.config.MediaPickerConfig;
import platform.mediapicker.data.constants.PickerConstants;
import platform.mediapicker.ui.MediaPickerActivity;

/**
 * Opens the media picker for an Activity, which gets the picked media in onActivityResult
 * (request PickerConstants.REQUEST_CODE_PICK) as a list of MediaInfo under
 * PickerConstants.PICKED_LIST_KEY.
 */
public class MediaPicker {
    private final Activity activity;
    private MediaPickerConfig config;

    private MediaPicker(Activity activity) {
        this.activity = activity;
    }

    public static MediaPicker with(Activity activity) {
        return new MediaPicker(activity);
    }

    public MediaPicker setConfig(MediaPickerConfig config) {
        this.config = config;
        return this;
    }

    public void start() {
        Intent intent = new Intent(activity, MediaPickerActivity.class);
        intent.putExtra(PickerConstants.CONFIG_KEY, config);
        activity.startActivityForResult(intent, PickerConstants.REQUEST_CODE_PICK);
    }
}
