/*
 * Binds a "selected_ad" channel to one image view whose height follows the picture's own
 * proportions. Without a picture URL it shows the default ad drawable instead. A click logs an
 * ESSENCE_CLICK analytics event and then routes to the channel's schema.
 */
package com.prirenix.app000005.essence.channel;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.prirenix.app000005.R;
import com.prirenix.app000005.common.push.PushRouter;
import com.prirenix.app000005.common.widget.DynamicHeightSketchImageView;
import com.prirenix.app000005.essence.EssenceChannel;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class AdItemHolder {

    DynamicHeightSketchImageView adImage;

    public AdItemHolder(View itemView) {
        adImage = (DynamicHeightSketchImageView) itemView.findViewById(R.id.im_ad);
    }

    public void bind(final Context context, final EssenceChannel item) {
        // Fresh options are built on every bind, so loading and error states always fall back to
        // the default ad drawable.
        me.panpf.sketch.request.DisplayOptions options = new me.panpf.sketch.request.DisplayOptions();
        options.setLoadingImage(R.drawable.icon_ad_default);
        options.setErrorImage(R.drawable.icon_ad_default);
        adImage.setOptions(options);
        // The ratio stays 0 unless both dimensions are non-zero, so there is no float division by
        // zero. For example, height 300 and width 600 give 0.5.
        float ratio = 0f;
        if (item.pic != null && !TextUtils.isEmpty(item.pic.url)) {
            final EssenceChannel.PictureInfo pic = item.pic;
            if (pic != null) {
                if (item.pic.height != 0 && item.pic.width != 0) {
                    ratio = (float) pic.height / pic.width;
                }
                adImage.setHeightRatio(ratio);
                adImage.displayImage(pic.url);
            }
        } else {
            // Resetting the ratio here keeps a recycled view from reusing the previous ad's ratio.
            adImage.setHeightRatio(0);
            adImage.setImageResource(R.drawable.icon_ad_default);
        }

        adImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> analyticsMap = new HashMap<>();
                // extraText holds the source type that EssenceListAdapter.getItemAt copies in. The
                // template falls back to the template name when the title is empty.
                analyticsMap.put("type", item.extraText);
                if (TextUtils.isEmpty(item.title)) {
                    analyticsMap.put("template", item.template);
                } else {
                    analyticsMap.put("template", item.title);
                }
                MobclickAgent.onEvent(context, "ESSENCE_CLICK", analyticsMap);
                PushRouter.route(context, item.schema);
            }
        });
    }
}
