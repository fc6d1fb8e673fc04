/*
 * Fills the find_item_hot_pic layout from one DuplicateItem; the base adapter routes the returned
 * schema when the row is tapped.
 */
package com.prirenix.app000005.find.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirenix.app000005.R;
import com.prirenix.app000005.common.utils.ImageLoader;
import com.prirenix.app000005.find.model2.FindChannel;

/**
 * The find page's horizontal list of pictures with their titles.
 */
public class FindItemHotPicAdapter extends FindItemAdapter<FindChannel.DuplicateItem> {

    public FindItemHotPicAdapter(Context context) {
        super(context, R.layout.find_item_hot_pic);
    }

    @Override
    String bind(View view, FindChannel.DuplicateItem item) {
        // The picture and title are set on every bind, so a recycled row shows only this item.
        ImageLoader.loadImage((ImageView) view.findViewById(R.id.iv_find_item_hot_pic), item.picUrl,
                R.drawable.common_image_not_loaded_90_120);
        ((TextView) view.findViewById(R.id.tv_find_item_hot_pic_title)).setText(item.title);
        // The item's schema becomes the row's tap target.
        return item.schema;
    }
}
