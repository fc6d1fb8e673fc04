/*
 * Binds a recommendation block drawn as an ad card: the block title, then its first item's name,
 * counts, optional description and image, with a tap on the card routing to the item's link. A
 * "more" button appears only when the block has a more-schema, and it routes there. The holder is
 * created once per inflated view and rebound on each getView.
 */
package com.prirenix.app000005.noveldetail;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.prirenix.MainApplication;
import com.prirenix.app000005.R;
import com.prirenix.app000005.common.OnNoRepeatClickListener;
import com.prirenix.app000005.common.push.PushRouter;
import com.prirenix.app000005.common.utils.ImageLoader;
import com.prirenix.app000005.common.widget.DynamicHeightImageView;
import com.prirenix.app000005.model.NovelInfo;
import com.prirenix.app000005.model.RecommendBlock;

public class RecommendAdHolder {

    TextView moreButton;
    TextView titleView;
    View rootView;
    TextView adTitleView;
    TextView adAuxView;
    TextView adContentView;
    DynamicHeightImageView adImageView;
    Context context;

    public RecommendAdHolder(View convertView) {
        this.context = convertView.getContext();
        this.moreButton = (TextView) convertView.findViewById(R.id.tv_more);
        this.rootView = convertView;
        this.titleView = (TextView) convertView.findViewById(R.id.tv_novel_detail_rec_title);
        this.adTitleView = (TextView) convertView.findViewById(R.id.tv_title);
        this.adAuxView = (TextView) convertView.findViewById(R.id.tv_aux);
        this.adContentView = (TextView) convertView.findViewById(R.id.tv_content);
        this.adImageView = (DynamicHeightImageView) convertView.findViewById(R.id.iv_ad);
        this.adImageView.setHeightRatio(0.4f);
    }

    /**
     * index must be valid in novel.recommend; the adapter passes the block's index from its row.
     */
    public void bind(final NovelInfo novel, int index) {
        final RecommendBlock block = novel.recommend.get(index);
        titleView.setText(block.title);
        // Only the first item is shown. With no items, the card and its click handler keep
        // whatever an earlier bind set, though the adapter creates this row only for blocks that
        // have items.
        if (block.items.size() > 0) {
            final RecommendBlock.RecommendItem item = block.items.get(0);
            adTitleView.setText(item.name);
            // Fills the two placeholders with the item's bookNum and visitNum in that order.
            adAuxView.setText(String.format("%s本 | %s人阅读", item.bookNum, item.visitNum));
            if (TextUtils.isEmpty(item.description)) {
                adContentView.setVisibility(View.GONE);
            } else {
                adContentView.setText(item.description);
                adContentView.setVisibility(View.VISIBLE);
            }
            ImageLoader.loadImage(adImageView, item.pic, R.drawable.icon_ad_default);
            rootView.setOnClickListener(new OnNoRepeatClickListener() {
                @Override
                public void onNoRepeatClick(View v) {
                    // Routes through the application context rather than the view's context.
                    PushRouter.route(MainApplication.getAppContext(), item.link);
                }
            });
        }
        // Visibility is set on every bind because the view is recycled across blocks with and
        // without a more-schema.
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
}
