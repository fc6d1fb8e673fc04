/*
 * setData rebuilds the list from scratch. It drops the old rows and map entries, then inflates one
 * row per item in list order. Each row gets its cover, name and introduction and is added to both
 * the layout and itemViewMap.
 */
package com.prirenix.app000005.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prirenix.app000005.R;
import com.prirenix.app000005.common.OnNoRepeatClickListener;
import com.prirenix.app000005.common.push.PushRouter;
import com.prirenix.app000005.common.utils.ImageLoader;
import com.prirenix.app000005.model.RecommendBlock;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A list of recommended books, one row each (cover, name, introduction); a tap routes the book's
 * link. itemViewMap holds each row with its item for impression tracking.
 */
public class BookPromotionOtherNovelView extends LinearLayout {

    /**
     * Public and mutable; its keys are the current child rows, so row views kept from an earlier
     * setData are no longer in it.
     */
    public Map<View, RecommendBlock.RecommendItem> itemViewMap = new HashMap<>();

    public BookPromotionOtherNovelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setData(List<RecommendBlock.RecommendItem> items) {
        // Clearing both together keeps the map's keys equal to the children. An empty list leaves
        // the view empty, and a null list throws in the loop.
        removeAllViews();
        itemViewMap.clear();
        for (final RecommendBlock.RecommendItem item : items) {
            // Inflated with attachToRoot false, so the row gets this layout's params without being
            // added; addView below adds it once.
            View row = LayoutInflater.from(getContext()).inflate(R.layout.book_promotion_other_novel_item, this, false);
            ImageLoader.load((ImageView) row.findViewById(R.id.book_promotion_cover), item.cover, R.drawable.common_book_cover_placeholder);
            ((TextView) row.findViewById(R.id.book_promotion_name)).setText(item.name);
            ((TextView) row.findViewById(R.id.book_promotion_abstract)).setText(item.abstractText);
            row.setOnClickListener(new OnNoRepeatClickListener() {
                @Override
                public void onNoRepeatClick(View v) {
                    PushRouter.route(getContext(), item.link);
                }
            });
            addView(row);
            itemViewMap.put(row, item);
        }
    }
}
