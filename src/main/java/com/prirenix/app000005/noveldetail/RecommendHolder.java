/*
 * Binds one recommendation block of the novel detail list and registers its book views for
 * impression tracking. bind takes the block at position in novel.recommend and fills the title and
 * the book row. It shows a "more" link only when the block has a route, then passes each item view
 * in the row's itemViewMap to trackView with that item's link.
 */
package com.prirenix.app000005.noveldetail;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.prirenix.app000005.R;
import com.prirenix.app000005.common.OnNoRepeatClickListener;
import com.prirenix.app000005.common.holder.AbstractImpressionTracker;
import com.prirenix.app000005.common.push.PushRouter;
import com.prirenix.app000005.common.widget.BookPromotionOtherNovelView;
import com.prirenix.app000005.model.NovelInfo;
import com.prirenix.app000005.model.RecommendBlock;

import java.util.Map;

public class RecommendHolder extends AbstractImpressionTracker {
    Context context;
    TextView recTitle;
    BookPromotionOtherNovelView recContent;
    TextView moreButton;

    public RecommendHolder(View parent) {
        context = parent.getContext();
        recTitle = (TextView) parent.findViewById(R.id.tv_novel_detail_rec_title);
        recContent = (BookPromotionOtherNovelView) parent.findViewById(R.id.novel_detail_rec_content);
        moreButton = (TextView) parent.findViewById(R.id.tv_more);
    }

    public void bind(NovelInfo novel,int position) {
        final RecommendBlock block = novel.recommend.get(position);
        recTitle.setText(block.title);
        recContent.setData(block.items);
        // TextUtils.isEmpty is true for both null and "", so either one hides the button.
        if (TextUtils.isEmpty(block.moreSchema)) {
            moreButton.setVisibility(View.GONE);
        } else {
            moreButton.setVisibility(View.VISIBLE);
            moreButton.setOnClickListener(new OnNoRepeatClickListener() {
                @Override
                public void onNoRepeatClick(View v) {
                    // The route is read from the final block captured at bind time, so each tap
                    // uses the block this row was last bound with.
                    PushRouter.route(context, block.moreSchema);
                }
            });

        }
        // Read only after setData has received this block's items. A null or empty map registers
        // nothing.
        Map<View, RecommendBlock.RecommendItem> impressionItemMap = recContent.itemViewMap;
        if (null != impressionItemMap && impressionItemMap.size() > 0) {
            for (View impressionView : impressionItemMap.keySet()) {
                trackView(impressionView, impressionItemMap.get(impressionView).link);
            }
        }
    }
}
