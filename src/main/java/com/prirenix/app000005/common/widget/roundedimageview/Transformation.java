/*
 * Contract that turns one Bitmap into another and names the transformation with a string key.
 */
package com.prirenix.app000005.common.widget.roundedimageview;

import android.graphics.Bitmap;

public interface Transformation {

    Bitmap transform(Bitmap source);

    String key();

}
