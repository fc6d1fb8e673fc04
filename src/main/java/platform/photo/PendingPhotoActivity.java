package platform.photo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;

import platform.photo.logical.PhotoHandler;

/**
 * Takes or chooses pictures for PhotoUtils (bundle_capture_type 1 takes one, 2 chooses up to
 * bundle_max_choose_count, 0 asks which), cropped to bundle_crop_width x bundle_crop_height when
 * bundle_crop is set. Answers bundle_photo or bundle_photo_list, or RESULT_CANCELED.
 */
public class PendingPhotoActivity extends Activity implements PhotoHandler.SupportPhotos {

    protected PhotoHandler photoHandler;
    private String capturePhotoPath = "";
    private boolean launched;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        photoHandler = new PhotoHandler(this, intent.getBooleanExtra("bundle_crop", false),
                intent.getIntExtra("bundle_crop_width", 512), intent.getIntExtra("bundle_crop_height", 512));
        if (savedInstanceState != null) {
            capturePhotoPath = savedInstanceState.getString("capture_photo_path", "");
            launched = savedInstanceState.getBoolean("photo_launched", false);
        }
        if (!launched) {
            begin();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("capture_photo_path", capturePhotoPath);
        outState.putBoolean("photo_launched", launched);
    }

    /**
     * Takes, chooses or asks, as bundle_capture_type says.
     */
    protected void begin() {
        final int maxCount = Math.max(1, getIntent().getIntExtra("bundle_max_choose_count", 1));
        switch (getIntent().getIntExtra("bundle_capture_type", 0)) {
            case 1:
                launched = true;
                photoHandler.gotoCapture();
                break;
            case 2:
                launched = true;
                photoHandler.gotoChoose(maxCount);
                break;
            default:
                new AlertDialog.Builder(this)
                        .setItems(new String[]{"拍照", "从相册选择"}, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                launched = true;
                                if (which == 0) {
                                    photoHandler.gotoCapture();
                                } else {
                                    photoHandler.gotoChoose(maxCount);
                                }
                            }
                        })
                        .setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                PendingPhotoActivity.this.onCancel();
                            }
                        })
                        .show();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            onCancel();
        } else {
            photoHandler.processActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void setPhoto(String photo) {
        setResult(RESULT_OK, new Intent().putExtra("bundle_photo", photo));
        finish();
    }

    @Override
    public void setPhotos(ArrayList<String> photos) {
        setResult(RESULT_OK, new Intent().putStringArrayListExtra("bundle_photo_list", photos));
        finish();
    }

    @Override
    public void setCapturePhotoPath(String path) {
        capturePhotoPath = path;
    }

    @Override
    public String getCapturePhotoPath() {
        return capturePhotoPath;
    }

    @Override
    public void onCancel() {
        setResult(RESULT_CANCELED);
        finish();
    }
}
