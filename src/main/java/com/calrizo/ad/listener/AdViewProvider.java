/*
 * Produces an ad view and reports the ad's position id and type. The five create methods take more
 * and more options: plain context, then a download-style flag, an action bar style, an action bar
 * bottom margin, and finally explicit layout params. An image-load callback and a full-screen flag
 * can be set on the provider. It also extends AdInfo.
 */
package com.calrizo.ad.listener;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.calrizo.ad.callback.ImageLoadCallback;

public interface AdViewProvider extends AdInfo {

    View createView(Context context);

    View createViewWithFlag(Context context, boolean isDownloadStyle);

    View createViewWithFlagAndStyle(Context context, boolean isDownloadStyle, int actionBarStyle);

    View createViewWithFlagStyleAndMargin(Context context, boolean isDownloadStyle, int actionBarStyle,
                                          int actionBarBottomMargin);

    View createViewWithLayoutParams(Context context, boolean isDownloadStyle, int actionBarStyle,
                                    ViewGroup.LayoutParams layoutParams, int actionBarBottomMargin);

    void setAdListener(ImageLoadCallback imageLoadCallback);

    void setFullScreen(boolean isFullScreen);

    String getPosId();

    String getAdType();
}
