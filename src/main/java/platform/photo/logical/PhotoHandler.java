/*
 * Drives taking, choosing and cropping photos for a host that must be both an Activity and a
 * SupportPhotos implementation. gotoCapture, gotoChoose and gotoCrop start activities with request
 * codes 2002, 2004 and 2003, and the host must forward its onActivityResult arguments to
 * processActivityResult. Between steps the host keeps one path through setCapturePhotoPath and
 * getCapturePhotoPath: the camera output file before capture, then the crop output file before
 * cropping. Captured and chosen images are rewritten by compressImageFile into new temp files
 * using the rotation read from the source. If crop is set, the first result goes on to the crop
 * step; otherwise it is handed back through setPhoto or setPhotos.
 */
package platform.photo.logical;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;

import platform.photo.ChoosePhotoActivity;
import platform.photo.gallery3d.filtershow.crop.CropActivity;
import platform.photo.util.ImageUtils;

/**
 * 支持照片的 拍照/选图/剪裁
 *
 * 使用：在Activity/Fragment中实现SupportPhotos接口
 */

public class PhotoHandler {

    public interface SupportPhotos {
        void setPhoto(String photo);
        void setPhotos(ArrayList<String> photos);
        void setCapturePhotoPath(String path);
        void onCancel();

        String getCapturePhotoPath();
    }

    private final SupportPhotos context;
    private final boolean crop;
    private final int cropWidth;
    private final int cropHeight;

    public PhotoHandler(SupportPhotos context, boolean crop, int cropWidth, int cropHeight) {
        this.context = context;
        this.crop = crop;
        this.cropWidth = cropWidth;
        this.cropHeight = cropHeight;
    }

    /**
     * The cast throws ClassCastException unless the SupportPhotos given to the constructor is an
     * Activity.
     */
    private Activity getActivity(){
        return (Activity)context;
    }

    public void processActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are dropped silently; nothing in this class calls onCancel.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == 2002) {
            // gotoCapture stored this path before starting the camera, so it names the camera's
            // output file.
            File src = new File(context.getCapturePhotoPath());
            int rotate = ImageUtils.readRotateDegree(src);
            File dst = ImageUtils.newTmpFile(getActivity());
            ImageUtils.compressImageFile(src, dst, rotate);
            if (crop) {
                gotoCrop(dst);
            } else {
                context.setPhoto(dst.getAbsolutePath());
            }
        } else if (requestCode == 2004) {
            ArrayList<String> photos = data.getStringArrayListExtra("bundle_photo_list");
            if (photos == null) {
                photos = new ArrayList<>();
            }
            ArrayList<String> dstPhotos = new ArrayList<>();
            for (String p : photos) {
                File src = new File(p);
                int rotate = ImageUtils.readRotateDegree(src);
                File dst = ImageUtils.newTmpFile(getActivity());
                ImageUtils.compressImageFile(src, dst, rotate);
                dstPhotos.add(dst.getAbsolutePath());
            }
            if (crop) {
                // Only the first chosen photo is cropped; with an empty list nothing happens and
                // the host gets no callback.
                if (dstPhotos.size() > 0) {
                    gotoCrop(new File(dstPhotos.get(0)));
                }
            } else {
                context.setPhotos(dstPhotos);
            }
        } else if (requestCode == 2003) {
            // By now the stored path is the crop output file set in gotoCrop; the result Intent
            // itself is not read.
            File src = new File(context.getCapturePhotoPath());
            context.setPhoto(src.getAbsolutePath());
        }
    }

    public void gotoCapture() {
        File file = ImageUtils.newTmpFile(getActivity());
        String photoPath = file.getAbsolutePath();
        context.setCapturePhotoPath(photoPath);

        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        intent.putExtra("output", Uri.fromFile(file));
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        getActivity().startActivityForResult(intent, 2002);
    }

    public void gotoChoose(int maxCount) {
        String photoPath = "";
        // Clears the stored path, since the chooser returns its photos in the result Intent rather
        // than in a preset file.
        context.setCapturePhotoPath(photoPath);

        Intent intent = new Intent(getActivity(), ChoosePhotoActivity.class);
        intent.putExtra("max_count", maxCount);
        getActivity().startActivityForResult(intent, 2004);
    }

    public void gotoCrop(File srcFile) {
        File dstFile = ImageUtils.newTmpFile(getActivity());
        String photoPath = dstFile.getAbsolutePath();
        context.setCapturePhotoPath(photoPath);

        Intent intent = new Intent(getActivity(), CropActivity.class);
        Uri uri = Uri.fromFile(srcFile);
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        // The aspect ratio is fixed at 1:1; cropWidth and cropHeight only set the output size.
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", cropWidth);
        intent.putExtra("outputY", cropHeight);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(dstFile));
        intent.putExtra("scale", true);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("return-data", true);
        getActivity().startActivityForResult(intent, 2003);
    }
}
