/*
 * Shows the first advertisement of a loaded novel as a tappable image. bind loads the ad picture
 * into the view, resizes the view to the ad's aspect ratio when both of its dimensions are known,
 * and sends taps to the ad's schema through PushRouter.
 */
package com.prirenix.app000005.noveldetail;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.prirenix.MainApplication;
import com.prirenix.app000005.R;
import com.prirenix.app000005.common.push.PushRouter;
import com.prirenix.app000005.common.utils.ImageLoader;
import com.prirenix.app000005.common.utils.ScreenUtils;
import com.prirenix.app000005.model.NovelInfo;

public class AdViewHolder {

    ImageView adImage;

    public AdViewHolder(View convertView) {
        adImage = (ImageView) convertView.findViewById(R.id.iv_ad);
    }

    /**
     * Uses only the first ad. Requires advertisement and items to be non-null, with at least one
     * entry.
     */
    public void bind(final NovelInfo novelInfo) {
        final WindowManager manager = (WindowManager) MainApplication.getAppContext().getSystemService(Context.WINDOW_SERVICE);

        ImageLoader.load(adImage, novelInfo.advertisement.items.get(0).pic, R.drawable.ad_default);

        // Skipped when either dimension is 0, which also keeps the height division below from
        // dividing by zero; the image then keeps the size its layout gives it.
        if (novelInfo.advertisement.items.get(0).height != 0 && novelInfo.advertisement.items.get(0).width != 0) {
            int width = manager.getDefaultDisplay().getWidth();
            RelativeLayout.LayoutParams buildLayoutParams = new RelativeLayout.LayoutParams(adImage.getLayoutParams());
            buildLayoutParams.width = width - ScreenUtils.dpToPx(MainApplication.getAppContext(), 32f/2) * 2;
            // Height keeps the ad's aspect ratio using integer math, multiplying before dividing.
            // Example: a 1080 px wide screen with a 16 dp margin of 48 px gives a width of 984,
            // and a 600x200 ad then gets a height of 984*200/600 = 328.
            buildLayoutParams.height = (width - ScreenUtils.dpToPx(MainApplication.getAppContext(), 32f/2) * 2) * novelInfo.advertisement.items.get(0).height / novelInfo.advertisement.items.get(0).width;
            buildLayoutParams.setMargins(ScreenUtils.dpToPx(MainApplication.getAppContext(), 32f/2), ScreenUtils.dpToPx(MainApplication.getAppContext(), 20f/2), ScreenUtils.dpToPx(MainApplication.getAppContext(), 32f/2), 0);
            adImage.setLayoutParams(buildLayoutParams);
        }

        adImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PushRouter.route(MainApplication.getAppContext(), novelInfo.advertisement.items.get(0).schema);
            }
        });
    }
}
