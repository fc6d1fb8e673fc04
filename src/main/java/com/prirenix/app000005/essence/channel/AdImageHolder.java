/*
 * Shows a single ad picture for an "ad_middle" channel. The constructor fixes the view's height
 * ratio once. bind loads the channel's middle-ad picture, with the default ad drawable as the
 * placeholder, and sends taps to that ad's schema.
 */
package com.prirenix.app000005.essence.channel;

import android.content.Context;
import android.view.View;

import com.prirenix.app000005.R;
import com.prirenix.app000005.common.push.PushRouter;
import com.prirenix.app000005.common.utils.ImageLoader;
import com.prirenix.app000005.common.widget.DynamicHeightSketchImageView;
import com.prirenix.app000005.essence.EssenceChannel;

public class AdImageHolder {

    DynamicHeightSketchImageView adImage;

    public AdImageHolder(View itemView) {
        adImage = (DynamicHeightSketchImageView) itemView.findViewById(R.id.im_ad);
        // Only the constructor sets the ratio and bind never changes it, so every ad bound to this
        // holder uses 0.32, whatever the picture's own size.
        adImage.setHeightRatio(0.32f);
    }

    public void bind(final Context context, final EssenceChannel channel) {
        ImageLoader.displayImage(adImage, channel.adMiddle.picUrl, R.drawable.icon_ad_default);
        adImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener captures this bind's channel, so a recycled view routes to the ad
                // it shows now.
                PushRouter.route(context, channel.adMiddle.schema);
            }
        });
    }
}
