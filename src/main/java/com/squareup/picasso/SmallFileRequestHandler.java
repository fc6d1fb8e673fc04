/*
 * Loads a file image for Picasso like the other file handler, with a bounds-only pass and then a
 * real decode. When either ratio exceeds 1, it samples by the smaller ratio instead of the larger
 * one, so the image shrinks less and the side closer to its target is not scaled below it.
 * targetWidth and targetHeight must be nonzero before load.
 */
package com.squareup.picasso;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

public class SmallFileRequestHandler extends FileRequestHandler {
    public int targetWidth;
    public int targetHeight;

    public SmallFileRequestHandler(Context context) {
        super(context);
    }

    @Override
    public RequestHandler.Result load(Request request, int networkPolicy) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        InputStream stream = getInputStream(request);
        try {
            BitmapFactory.decodeStream(stream, null, options);
        } finally {
            stream.close();
        }
        int outWidth = options.outWidth;
        int outHeight = options.outHeight;
        // Integer division truncates, so 1999 / 1000 gives 1.0.
        double widthRatio = outWidth / targetWidth;
        double heightRatio = outHeight / targetHeight;
        Bitmap bitmap;
        // For a 1000x5000 file and a 1000x1000 target the ratios are 1 and 5, so the smaller ratio
        // gives inSampleSize 1 and the image is decoded at full size.
        if ((widthRatio > 1.0D) || (heightRatio > 1.0D)) {
            // sample by the smaller ratio
            double sampleRatio = heightRatio;
            if (widthRatio < heightRatio) {
                sampleRatio = widthRatio;
            }
            // For a 4000x3000 file and a 1000x1000 target the smaller ratio, 3, is requested,
            // leaving about 1333x1000.
            options.inSampleSize = ((int) Math.round(sampleRatio));
            options.inJustDecodeBounds = false;
            // The stream variable is reused, but each decode opens a new stream, since the earlier
            // one was consumed and closed.
            stream = getInputStream(request);
            try {
                bitmap = BitmapFactory.decodeStream(stream, null, options);
            } finally {
                stream.close();
            }
        } else {
            stream = getInputStream(request);
            try {
                bitmap = BitmapFactory.decodeStream(stream);
            } finally {
                stream.close();
            }
        }
        return new RequestHandler.Result(bitmap, null, Picasso.LoadedFrom.DISK, getFileExifRotation(request.uri));
    }
}
