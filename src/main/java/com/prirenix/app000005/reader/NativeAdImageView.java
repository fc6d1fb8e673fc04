/*
 * Native ad template with a single picture. It inflates the image layout, and bindMedia loads the
 * ad's image URL into ivImage with Glide while the base class binds the text and icons.
 */
package com.prirenix.app000005.reader;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.admobiletop.adsuyi.ad.data.ADSuyiNativeFeedAdInfo;

import com.prirenix.app000005.R;

/**
 * 图片原生模板
 */
public class NativeAdImageView extends BaseNativeAdView {


    private final ImageView imageView;

    public NativeAdImageView(ViewGroup parent) {
        super(parent, R.layout.item_native_ad_native_ad3);
        // Found only after super returns, because rootView exists once the base constructor has
        // inflated it.
        imageView = rootView.findViewById(R.id.ivImage);
    }

    @Override
    protected void bindMedia(Context context, ADSuyiNativeFeedAdInfo adInfo) {
        com.bumptech.glide.Glide.with(context)
                .load(adInfo.getImageUrl())
                .into(imageView);
    }
}
