/*
 * Fills the find_item_book layout from one NovelProgress; the base adapter routes the returned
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
 * The find page's horizontal list of books: cover, name and progress.
 */
public class FindItemBookAdapter extends FindItemAdapter<FindChannel.NovelProgress> {

    public FindItemBookAdapter(Context context) {
        super(context, R.layout.find_item_book);
    }

    @Override
    String bind(View view, FindChannel.NovelProgress novel) {
        // Cover, name and progress are all set on every bind, so a recycled row shows only this
        // novel.
        ImageLoader.loadImage((ImageView) view.findViewById(R.id.iv_find_item_book_cover), novel.picUrl,
                R.drawable.common_image_not_loaded_90_120);
        ((TextView) view.findViewById(R.id.tv_find_item_book_name)).setText(novel.novelName);
        ((TextView) view.findViewById(R.id.tv_find_item_book_done)).setText(novel.doneDesc);
        // The novel's own schema is what a tap on this row routes.
        return novel.schema;
    }
}
