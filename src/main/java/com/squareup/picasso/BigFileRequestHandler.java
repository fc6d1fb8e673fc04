/*
 * Loads a file image for Picasso in two passes. The first pass decodes bounds only, and the image
 * size is compared with targetWidth and targetHeight, which must be set to nonzero values before
 * load because division by zero throws. When either ratio exceeds 1, the second pass decodes with
 * inSampleSize taken from the larger ratio; otherwise it decodes at full size. Each pass opens and
 * closes its own stream.
 */
package com.squareup.picasso;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

public class BigFileRequestHandler extends FileRequestHandler {
    public int targetWidth;
    public int targetHeight;

    public BigFileRequestHandler(Context context) {
        super(context);
    }

    @Override
    public RequestHandler.Result load(Request request, int networkPolicy) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Bounds-only decoding fills outWidth and outHeight without allocating pixels.
        options.inJustDecodeBounds = true;
        InputStream boundsStream = getInputStream(request);
        try {
            BitmapFactory.decodeStream(boundsStream, null, options);
        } finally {
            boundsStream.close();
        }
        int outWidth = options.outWidth;
        int outHeight = options.outHeight;
        // Integer division happens before the conversion to double, so 1999 / 1000 gives 1.0 and
        // that image is decoded at full size.
        double widthRatio = outWidth / targetWidth;
        double heightRatio = outHeight / targetHeight;
        Bitmap bitmap;
        // For a 4000x3000 file and a 1000x1000 target the ratios are 4 and 3, so sampling uses 4
        // and the result is about 1000x750.
        if ((widthRatio > 1.0D) || (heightRatio > 1.0D)) {
            // sample by the larger ratio
            double sampleRatio = heightRatio;
            if (widthRatio > heightRatio) {
                sampleRatio = widthRatio;
            }
            options.inSampleSize = ((int) Math.round(sampleRatio));
            options.inJustDecodeBounds = false;
            // A fresh stream is needed because the bounds stream was read and closed.
            InputStream sampledStream = getInputStream(request);
            try {
                bitmap = BitmapFactory.decodeStream(sampledStream, null, options);
            } finally {
                sampledStream.close();
            }
        } else {
            InputStream fullStream = getInputStream(request);
            try {
                bitmap = BitmapFactory.decodeStream(fullStream);
            } finally {
                fullStream.close();
            }
        }
        // The result is marked as loaded from disk and carries the file's EXIF rotation.
        return new RequestHandler.Result(bitmap, null, Picasso.LoadedFrom.DISK, getFileExifRotation(request.uri));
    }
}
