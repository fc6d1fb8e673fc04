/*
 * Shows a recommendation block as up to four books and lets the user swap in another batch from
 * the server. bind sets the title and books, shows the change button only when the block's
 * switchOn is set, and wires the more button like the other holders. A successful switch writes
 * the new items and an advanced page counter back into the block, so a later rebind of the same
 * block shows the latest batch. Each shown book image is registered with the inherited impression
 * tracking, keyed by its link.
 */
package com.prirenix.app000005.noveldetail;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.prirenix.app000005.R;
import com.prirenix.app000005.common.OnNoRepeatClickListener;
import com.prirenix.app000005.common.api.ApiRequest;
import com.prirenix.app000005.common.callback.JsonParseFailureCallback;
import com.prirenix.app000005.common.holder.AbstractImpressionTracker;
import com.prirenix.app000005.common.push.PushRouter;
import com.prirenix.app000005.common.widget.FourBookItemView;
import com.prirenix.app000005.model.NovelInfo;
import com.prirenix.app000005.model.RecommendBlock;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class RecommendFourBookHolder extends AbstractImpressionTracker {

    TextView moreButton;
    TextView titleView;
    View changeButton;
    FourBookItemView bookItemView;
    Context context;

    public RecommendFourBookHolder(View convertView) {
        this.context = convertView.getContext();
        this.moreButton = (TextView) convertView.findViewById(R.id.tv_more);
        this.titleView = (TextView) convertView.findViewById(R.id.tv_novel_detail_rec_title);
        this.bookItemView = (FourBookItemView) convertView.findViewById(R.id.four_item_view);
        this.changeButton = convertView.findViewById(R.id.tv_novel_detail_rec_change);
    }

    public void bind(final NovelInfo novel, int index) {
        final RecommendBlock block = novel.recommend.get(index);
        titleView.setText(block.title);
        bindBooks(block.items);
        changeButton.setVisibility(block.switchOn? View.VISIBLE : View.GONE);
        changeButton.setOnClickListener(new OnNoRepeatClickListener() {
            @Override
            public void onNoRepeatClick(View v) {
                // pn is the block's displayMode, which the adapter's buildItems resets to 1, so
                // the first tap asks for page 1, the next for 2, and so on.
                Map<String, String> params = new HashMap<>();
                params.put("novel_id", novel.novelId);
                params.put("loc", block.loc + "");
                params.put("pn", block.displayMode + "");
                new ApiRequest("/recommend/book_switch").get(params, new JsonParseFailureCallback<RecommendBlock>() {
                    @Override
                    public void onSuccess(RecommendBlock res) {
                        // The counter advances only on success, so a failed request repeats the
                        // same page on the next tap.
                        block.displayMode += 1;
                        block.items = res.items;
                        bindBooks(res.items);
                    }
                });
            }
        });
        if (TextUtils.isEmpty(block.moreSchema)) {
            moreButton.setVisibility(View.GONE);
        } else {
            moreButton.setVisibility(View.VISIBLE);
            moreButton.setOnClickListener(new OnNoRepeatClickListener() {
                @Override
                public void onNoRepeatClick(View v) {
                    PushRouter.route(context, block.moreSchema);
                }
            });
        }
    }

    /**
     * Clears all slots first, so a batch shorter than four leaves the later slots empty; items
     * after the fourth are not shown. For example, three items fill slots 1 to 3 and track three
     * images.
     */
    private void bindBooks(ArrayList<RecommendBlock.RecommendItem> items1) {
        bookItemView.clearItems();
        if (items1.size() > 0) {
            RecommendBlock.RecommendItem item = items1.get(0);
            bookItemView.setItem1(item.cover, item.link, item.name, item.reason);
            trackView(bookItemView.getImage1(), item.link);
        }
        if (items1.size() > 1) {
            RecommendBlock.RecommendItem item = items1.get(1);
            bookItemView.setItem2(item.cover, item.link, item.name, item.reason);
            trackView(bookItemView.getImage2(), item.link);
        }
        if (items1.size() > 2) {
            RecommendBlock.RecommendItem item = items1.get(2);
            bookItemView.setItem3(item.cover, item.link, item.name, item.reason);
            trackView(bookItemView.getImage3(), item.link);
        }
        if (items1.size() > 3) {
            RecommendBlock.RecommendItem item = items1.get(3);
            bookItemView.setItem4(item.cover, item.link, item.name, item.reason);
            trackView(bookItemView.getImage4(), item.link);
        }
    }
}
