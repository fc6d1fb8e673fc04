/*
 * Starts a PendingPhotoActivity with request code 2001 and unpacks its result into a list of photo
 * paths. The public goto methods only choose a capture type (0 from gotoPending and
 * gotoPendingForAvatar, 1 from gotoCapture, 2 from gotoChoose), a maximum count and a crop flag,
 * and always ask for a 512 by 512 crop. The caller must then pass its onActivityResult arguments
 * to processActivityResult, or read a result Intent with parsePhotosFromIntent.
 */
package platform.photo.util;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import platform.photo.PendingPhotoActivity;

/**
 * 支持照片的 拍照/选图/剪裁
 *
 * 使用：在你的Activity/Fragment调用 gotoPending、gotoChoose或gotoCapture，
 * 能处理activityResult的地方调用processActivityResult
 */
public class PhotoUtils {

    public static void gotoPending(Activity activity, int maxCount, boolean crop) {
        internalGoto(activity, 0, maxCount, crop);
    }

    public static void gotoPendingForAvatar(Activity activity) {
        internalGoto(activity, 0, 1, true);
    }

    public static void gotoCapture(Activity activity, boolean crop) {
        internalGoto(activity, 1, 0, crop);
    }

    public static void gotoChoose(Activity activity, int maxCount, boolean crop) {
        internalGoto(activity, 2, maxCount, crop);
    }

    private static void internalGoto(Activity activity, int captureType, int maxCount, boolean crop) {
        Intent intent = new Intent(activity, PendingPhotoActivity.class);
        intent.putExtra("bundle_capture_type", captureType);
        intent.putExtra("bundle_max_choose_count", maxCount);
        intent.putExtra("bundle_crop", crop);
        intent.putExtra("bundle_crop_width", 512);
        intent.putExtra("bundle_crop_height", 512);
        activity.startActivityForResult(intent, 2001);
    }

    public static boolean processActivityResult(int requestCode, int resultCode, Intent data, ProcessListener listener) {
        if (listener == null) {
            throw new RuntimeException("listener cant be null");
        }
        // The return value only reports whether the request code was 2001, so it is true even when
        // the result was cancelled and no callback runs.
        boolean r = false;
        if (requestCode == 2001) {
            r = true;
            if (resultCode == Activity.RESULT_OK && data != null) {
                List<String> r_s = new ArrayList<>();
                String photo = data.getStringExtra("bundle_photo");
                // A non-empty bundle_photo takes precedence and the list extra is read only when
                // it is null or empty, so the callback can receive an empty list.
                if (!TextUtils.isEmpty(photo)) {
                    r_s.add(photo);
                } else {
                    List<String> photos = data.getStringArrayListExtra("bundle_photo_list");
                    if (photos != null && photos.size() != 0) {
                        r_s.addAll(photos);
                    }
                }
                listener.onResult(r_s);
            }
        }
        return r;
    }

    public static List<String> parsePhotosFromIntent(Intent intent) {
        if (intent == null) {
            throw new RuntimeException("intent is null");
        }
        List<String> r_s = new ArrayList<>();
        // Same lookup as processActivityResult: the single photo first, else the list, else an
        // empty list.
        String photo = intent.getStringExtra("bundle_photo");
        if (!TextUtils.isEmpty(photo)) {
            r_s.add(photo);
        } else {
            List<String> photos = intent.getStringArrayListExtra("bundle_photo_list");
            if (photos != null && photos.size() != 0) {
                r_s.addAll(photos);
            }
        }
        return r_s;
    }

    public interface ProcessListener {
        void onResult(List<String> photos);
    }
}
