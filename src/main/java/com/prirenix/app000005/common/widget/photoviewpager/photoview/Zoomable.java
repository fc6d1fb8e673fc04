/*
 * Describes an image view that can be zoomed and panned. It covers three scale levels, the current
 * scale, the on-screen image bounds and the scale type, plus tap, long-click and matrix-change
 * callbacks. A flag lets a parent take over touches once the image reaches an edge.
 */
package com.prirenix.app000005.common.widget.photoviewpager.photoview;

import android.graphics.RectF;
import android.view.View;
import android.widget.ImageView;

public interface Zoomable {

    boolean isZoomable();

    void setZoomable(boolean zoomable);

    RectF getDisplayRect();

    float getMinScale();

    float getMidScale();

    float getMaxScale();

    void setMinScale(float minScale);

    void setMidScale(float midScale);

    void setMaxScale(float maxScale);

    float getScale();

    ImageView.ScaleType getScaleType();

    void setAllowParentInterceptOnEdge(boolean allowParentInterceptOnEdge);

    void setOnLongClickListener(View.OnLongClickListener listener);

    void setOnMatrixChangeListener(PhotoViewAttacher.OnMatrixChangeListener listener);

    void setOnPhotoTapListener(PhotoViewAttacher.OnPhotoTapListener listener);

    void setOnViewTapListener(PhotoViewAttacher.OnViewTapListener listener);

    void setScaleType(ImageView.ScaleType scaleType);

    void zoomTo(float scale, float focalX, float focalY);

}
