/*
 * Binds one channel into a fixed card of four novel slots: a title, plus up to four covers, each
 * with name, tag, author, latest chapter, time and an optional hint. The constructor looks up
 * every child view once and keeps it in a field, so bind can run many times on a reused row view.
 * bind hides all four slots, then fills and shows one slot per novel. It starts from the last
 * index and falls through to the first, and hands each shown slot and its schema to the inherited
 * trackView. The four private bind methods differ only in which slot's fields they write.
 */
package com.prirenix.app000005.essence.channel;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirenix.app000005.R;
import com.prirenix.app000005.common.holder.AbstractImpressionTracker;
import com.prirenix.app000005.common.utils.ImageLoader;
import com.prirenix.app000005.essence.EssenceChannel;
import com.prirenix.app000005.model.NovelInfo;

import java.text.SimpleDateFormat;

/**
 * 频道更新列表
 */

public class ChannelUpdateNovelsHolder extends AbstractImpressionTracker {

    /**
     * Formats without a year, using the device's default time zone and locale.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm");

    /**
     * Written on every bind from channel.title, even when the channel has no novels.
     */
    TextView channelTitleView;

    /**
     * Each slot container is reachable from outside the holder, and after binding its tag holds
     * the slot's novel.
     */
    public RelativeLayout novel1View;
    ImageView novel1CoverView;
    TextView novel1NameView;
    TextView novel1TagView;
    TextView novel1AuthorView;
    TextView novel1UpdateView;
    TextView novel1TimeView;
    /**
     * The hint over the cover; it is visible only while the bound novel has picBottomText.
     */
    TextView novel1HintView;

    public RelativeLayout novel2View;
    ImageView novel2CoverView;
    TextView novel2NameView;
    TextView novel2TagView;
    TextView novel2AuthorView;
    TextView novel2UpdateView;
    TextView novel2TimeView;
    TextView novel2HintView;

    public RelativeLayout novel3View;
    ImageView novel3CoverView;
    TextView novel3NameView;
    TextView novel3TagView;
    TextView novel3AuthorView;
    TextView novel3UpdateView;
    TextView novel3TimeView;
    TextView novel3HintView;

    public RelativeLayout novel4View;
    ImageView novel4CoverView;
    TextView novel4NameView;
    TextView novel4TagView;
    TextView novel4AuthorView;
    TextView novel4UpdateView;
    TextView novel4TimeView;
    TextView novel4HintView;

    /**
     * The row view must contain all four slot containers, and each slot all seven children. A
     * missing container makes findViewById return null, and the next lookup on it throws; a view
     * of the wrong type fails the cast.
     */
    public ChannelUpdateNovelsHolder(View view) {
        // All four slots share the same child ids; each lookup is scoped to its own slot
        // container, so the same ids resolve to different views.
        channelTitleView = (TextView) view.findViewById(R.id.channel_novels_title_text_view);

        novel1View = (RelativeLayout) view.findViewById(R.id.novel_1_view_update);
        novel1CoverView = (ImageView) novel1View.findViewById(R.id.novel_cover_image_view);
        novel1NameView = (TextView) novel1View.findViewById(R.id.tv_book_name);
        novel1TagView = (TextView) novel1View.findViewById(R.id.tv_tag);
        novel1AuthorView = (TextView) novel1View.findViewById(R.id.tv_author);
        novel1UpdateView = (TextView) novel1View.findViewById(R.id.tv_update);
        novel1TimeView = (TextView) novel1View.findViewById(R.id.tv_time);
        novel1HintView = (TextView) novel1View.findViewById(R.id.tv_comic_hint);

        novel2View = (RelativeLayout) view.findViewById(R.id.novel_2_view_update);
        novel2CoverView = (ImageView) novel2View.findViewById(R.id.novel_cover_image_view);
        novel2NameView = (TextView) novel2View.findViewById(R.id.tv_book_name);
        novel2TagView = (TextView) novel2View.findViewById(R.id.tv_tag);
        novel2AuthorView = (TextView) novel2View.findViewById(R.id.tv_author);
        novel2UpdateView = (TextView) novel2View.findViewById(R.id.tv_update);
        novel2TimeView = (TextView) novel2View.findViewById(R.id.tv_time);
        novel2HintView = (TextView) novel2View.findViewById(R.id.tv_comic_hint);

        novel3View = (RelativeLayout) view.findViewById(R.id.novel_3_view_update);
        novel3CoverView = (ImageView) novel3View.findViewById(R.id.novel_cover_image_view);
        novel3NameView = (TextView) novel3View.findViewById(R.id.tv_book_name);
        novel3TagView = (TextView) novel3View.findViewById(R.id.tv_tag);
        novel3AuthorView = (TextView) novel3View.findViewById(R.id.tv_author);
        novel3UpdateView = (TextView) novel3View.findViewById(R.id.tv_update);
        novel3TimeView = (TextView) novel3View.findViewById(R.id.tv_time);
        novel3HintView = (TextView) novel3View.findViewById(R.id.tv_comic_hint);

        novel4View = (RelativeLayout) view.findViewById(R.id.novel_4_view_update);
        novel4CoverView = (ImageView) novel4View.findViewById(R.id.novel_cover_image_view);
        novel4NameView = (TextView) novel4View.findViewById(R.id.tv_book_name);
        novel4TagView = (TextView) novel4View.findViewById(R.id.tv_tag);
        novel4AuthorView = (TextView) novel4View.findViewById(R.id.tv_author);
        novel4UpdateView = (TextView) novel4View.findViewById(R.id.tv_update);
        novel4TimeView = (TextView) novel4View.findViewById(R.id.tv_time);
        novel4HintView = (TextView) novel4View.findViewById(R.id.tv_comic_hint);
    }

    public void bind(EssenceChannel channel) {
        // channel must not be null; its title is replaced before any slot is touched.
        channelTitleView.setText(channel.title);
        // Every slot starts hidden so a reused holder never keeps showing novels from a previously
        // bound channel.
        novel1View.setVisibility(View.GONE);
        novel2View.setVisibility(View.GONE);
        novel3View.setVisibility(View.GONE);
        // Hiding comes before the size check, so a null or empty novel list leaves the card with
        // only the title.
        novel4View.setVisibility(View.GONE);
        // 最少一本，最多四本
        if (channel.novels != null && channel.novels.size() > 0) {
            // The cases have no break, so size 4 binds slots 4, 3, 2 and 1, and size 2 binds slots
            // 2 and 1. A size above four matches no case and leaves every slot hidden.
            switch (channel.novels.size()) {
                // Slot n always shows novels.get(n - 1), so the slots follow list order whichever
                // case the switch enters.
                case 4: {
                    NovelInfo novel = channel.novels.get(3);
                    // Each case writes the channel's extra text and title onto the list element
                    // itself, so the shared model object changes, not a copy.
                    novel.note = channel.extraText;
                    novel.remarks =channel.title;
                    bindFourthNovel( novel);
                    novel4View.setVisibility(View.VISIBLE);
                    // trackView is called only for slots that are made visible, each with that
                    // slot's novel schema.
                    trackView(novel4View, novel.schema);
                }
                // Reached directly for three novels, or by falling through after slot 4 for four.
                case 3: {
                    NovelInfo novel = channel.novels.get(2);
                    novel.note = channel.extraText;
                    novel.remarks =channel.title;
                    bindThirdNovel(novel);
                    novel3View.setVisibility(View.VISIBLE);
                    trackView(novel3View, novel.schema);
                }
                case 2: {
                    NovelInfo novel = channel.novels.get(1);
                    novel.note = channel.extraText;
                    novel.remarks =channel.title;
                    bindSecondNovel(novel);
                    novel2View.setVisibility(View.VISIBLE);
                    trackView(novel2View, novel.schema);
                }
                // Every size from 1 to 4 ends here, so slot 1 is shown whenever the list has any
                // novel.
                case 1: {
                    NovelInfo novel = channel.novels.get(0);
                    novel.note = channel.extraText;
                    novel.remarks =channel.title;
                    bindFirstNovel(novel);
                    novel1View.setVisibility(View.VISIBLE);
                    trackView(novel1View, novel.schema);
                }
            }
        }
    }

    /**
     * Binds slot 1; the other three bind methods repeat these steps against their own slot's
     * views.
     */
    private void bindFirstNovel(final NovelInfo novel) {
        // The cover is loaded on every bind, so a reused slot is pointed at the new novel's
        // picture, with the not-loaded drawable passed alongside.
        ImageLoader.load(novel1CoverView, novel.pic, R.drawable.common_image_not_loaded_70_90);
        // Name, author and tag are set without checks; a null value leaves the TextView empty.
        novel1NameView.setText(novel.novelName);
        novel1AuthorView.setText(novel.authorName);
        novel1TagView.setText(novel.tagName);

        // Without a newest paragraph both texts are cleared, so a reused slot does not keep
        // showing another novel's update.
        if (novel.newestParagraph != null) {
            // The line is the fixed prefix followed by the chapter title; a chapter titled 第10章
            // shows 更新至:第10章.
            novel1UpdateView.setText("更新至:" + novel.newestParagraph.title);
            // updateTime is in seconds and the formatter takes milliseconds, e.g. 90 becomes
            // 90000. If updateTime is an int, the L suffix keeps the product from overflowing
            // above 2,147,483 seconds.
            novel1TimeView.setText(dateFormat.format(novel.newestParagraph.updateTime * 1000L));
        } else {
            novel1UpdateView.setText("");
            novel1TimeView.setText("");
        }

        // Every child view and the slot itself carry the novel as tag, so code holding any of
        // these views can read back the bound novel.
        novel1CoverView.setTag(novel);
        novel1NameView.setTag(novel);
        novel1TagView.setTag(novel);
        novel1AuthorView.setTag(novel);
        novel1UpdateView.setTag(novel);
        novel1TimeView.setTag(novel);
        novel1View.setTag(novel);

        // The hint is hidden for null or empty text and shown with the text otherwise.
        if (TextUtils.isEmpty(novel.picBottomText)) {
            novel1HintView.setVisibility(View.GONE);
        } else {
            novel1HintView.setVisibility(View.VISIBLE);
            novel1HintView.setText(novel.picBottomText);
        }
    }

    /**
     * Same steps as bindFirstNovel, against slot 2's views.
     */
    private void bindSecondNovel(final NovelInfo novel) {
        // Runs only when the list has at least two novels.
        ImageLoader.load(novel2CoverView, novel.pic, R.drawable.common_image_not_loaded_70_90);
        novel2NameView.setText(novel.novelName);
        novel2AuthorView.setText(novel.authorName);
        novel2TagView.setText(novel.tagName);

        if (novel.newestParagraph != null) {
            novel2UpdateView.setText("更新至:" + novel.newestParagraph.title);
            // The one SimpleDateFormat is shared by all four slots and keeps internal state, so
            // bind calls must not run on several threads at once.
            novel2TimeView.setText(dateFormat.format(novel.newestParagraph.updateTime * 1000L));
        } else {
            novel2UpdateView.setText("");
            novel2TimeView.setText("");
        }

        novel2CoverView.setTag(novel);
        novel2NameView.setTag(novel);
        novel2TagView.setTag(novel);
        novel2AuthorView.setTag(novel);
        novel2UpdateView.setTag(novel);
        novel2TimeView.setTag(novel);
        novel2View.setTag(novel);

        if (TextUtils.isEmpty(novel.picBottomText)) {
            novel2HintView.setVisibility(View.GONE);
        } else {
            novel2HintView.setVisibility(View.VISIBLE);
            novel2HintView.setText(novel.picBottomText);
        }
    }

    /**
     * Same steps as bindFirstNovel, against slot 3's views.
     */
    private void bindThirdNovel(final NovelInfo novel) {
        // Runs only when the list has three or four novels.
        ImageLoader.load(novel3CoverView, novel.pic, R.drawable.common_image_not_loaded_70_90);
        novel3NameView.setText(novel.novelName);
        novel3AuthorView.setText(novel.authorName);
        novel3TagView.setText(novel.tagName);

        if (novel.newestParagraph != null) {
            novel3UpdateView.setText("更新至:" + novel.newestParagraph.title);
            novel3TimeView.setText(dateFormat.format(novel.newestParagraph.updateTime * 1000L));
        } else {
            novel3UpdateView.setText("");
            novel3TimeView.setText("");
        }

        novel3CoverView.setTag(novel);
        novel3NameView.setTag(novel);
        novel3TagView.setTag(novel);
        novel3AuthorView.setTag(novel);
        novel3UpdateView.setTag(novel);
        novel3TimeView.setTag(novel);
        novel3View.setTag(novel);

        if (TextUtils.isEmpty(novel.picBottomText)) {
            novel3HintView.setVisibility(View.GONE);
        } else {
            novel3HintView.setVisibility(View.VISIBLE);
            novel3HintView.setText(novel.picBottomText);
        }
    }

    /**
     * Same steps as bindFirstNovel, against slot 4's views.
     */
    private void bindFourthNovel(final NovelInfo novel) {
        // Filled first in bind, before slots 3 to 1, but each slot writes only its own views, so
        // the order does not change what is shown.
        ImageLoader.load(novel4CoverView, novel.pic, R.drawable.common_image_not_loaded_70_90);
        novel4NameView.setText(novel.novelName);
        novel4AuthorView.setText(novel.authorName);
        novel4TagView.setText(novel.tagName);

        if (novel.newestParagraph != null) {
            novel4UpdateView.setText("更新至:" + novel.newestParagraph.title);
            novel4TimeView.setText(dateFormat.format(novel.newestParagraph.updateTime * 1000L));
        } else {
            novel4UpdateView.setText("");
            novel4TimeView.setText("");
        }

        novel4CoverView.setTag(novel);
        novel4NameView.setTag(novel);
        novel4TagView.setTag(novel);
        novel4AuthorView.setTag(novel);
        novel4UpdateView.setTag(novel);
        novel4TimeView.setTag(novel);
        novel4View.setTag(novel);

        if (TextUtils.isEmpty(novel.picBottomText)) {
            novel4HintView.setVisibility(View.GONE);
        } else {
            novel4HintView.setVisibility(View.VISIBLE);
            novel4HintView.setText(novel.picBottomText);
        }

    }
}
