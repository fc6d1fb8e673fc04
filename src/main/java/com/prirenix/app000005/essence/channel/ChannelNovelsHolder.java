/*
 * Fills the "normal" channel row: a title and up to four fixed novel slots. bind first hides all
 * four slots, then fills and shows one slot per novel, in list order. Each bound novel gets the
 * channel's source type and title written into its note and remarks fields. Each slot's views are
 * tagged with that novel, so EssenceListAdapter.onClick, which the adapter registers on each slot
 * container, can log the click and route to the novel's schema.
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

/**
 * Extends AbstractImpressionTracker only to reach the inherited trackView, which bind calls once
 * per visible slot.
 */
class ChannelNovelsHolder extends AbstractImpressionTracker {

    TextView titleView;

    /**
     * Each slot has the same nine views. Slots 2 to 4 repeat this group with the number in the
     * field names changed.
     */
    RelativeLayout novel1View;
    ImageView cover1View;
    TextView name1View;
    TextView tag1View;
    TextView author1View;
    TextView introduction1View;
    View separator1View;
    View audio1View;
    TextView comicHint1View;

    RelativeLayout novel2View;
    ImageView cover2View;
    TextView name2View;
    TextView tag2View;
    TextView author2View;
    TextView introduction2View;
    View separator2View;
    View audio2View;
    TextView comicHint2View;

    RelativeLayout novel3View;
    ImageView cover3View;
    TextView name3View;
    TextView tag3View;
    TextView author3View;
    TextView introduction3View;
    View separator3View;
    View audio3View;
    TextView comicHint3View;

    RelativeLayout novel4View;
    ImageView cover4View;
    TextView name4View;
    TextView tag4View;
    TextView author4View;
    TextView introduction4View;
    View separator4View;
    View audio4View;
    TextView comicHint4View;

    /**
     * Every slot layout uses the same child ids, so each lookup below is made on its own slot
     * container, not on the root view. Searching from the root would find the first slot's
     * children for all four slots.
     */
    public ChannelNovelsHolder(View view) {
        titleView = (TextView) view.findViewById(R.id.channel_novels_title_text_view);

        novel1View = (RelativeLayout) view.findViewById(R.id.novel_1_view);
        // This is the first of the first slot's child lookups. The slot-2, 3 and 4 blocks repeat
        // the same ids against their own containers.
        cover1View = (ImageView) novel1View.findViewById(R.id.novel_cover_image_view);
        name1View = (TextView) novel1View.findViewById(R.id.novel_name_text_view);
        tag1View = (TextView) novel1View.findViewById(R.id.novel_tag_text_view);
        author1View = (TextView) novel1View.findViewById(R.id.novel_author_text_view);
        introduction1View = (TextView) novel1View.findViewById(R.id.novel_introduction_text_view);
        separator1View = novel1View.findViewById(R.id.novel_author_audio_separator_view);
        audio1View = novel1View.findViewById(R.id.novel_audio_image_view);
        comicHint1View = (TextView) novel1View.findViewById(R.id.tv_comic_hint);

        novel2View = (RelativeLayout) view.findViewById(R.id.novel_2_view);
        cover2View = (ImageView) novel2View.findViewById(R.id.novel_cover_image_view);
        name2View = (TextView) novel2View.findViewById(R.id.novel_name_text_view);
        tag2View = (TextView) novel2View.findViewById(R.id.novel_tag_text_view);
        author2View = (TextView) novel2View.findViewById(R.id.novel_author_text_view);
        introduction2View = (TextView) novel2View.findViewById(R.id.novel_introduction_text_view);
        separator2View = novel2View.findViewById(R.id.novel_author_audio_separator_view);
        audio2View = novel2View.findViewById(R.id.novel_audio_image_view);
        comicHint2View = (TextView) novel2View.findViewById(R.id.tv_comic_hint);

        novel3View = (RelativeLayout) view.findViewById(R.id.novel_3_view);
        cover3View = (ImageView) novel3View.findViewById(R.id.novel_cover_image_view);
        name3View = (TextView) novel3View.findViewById(R.id.novel_name_text_view);
        tag3View = (TextView) novel3View.findViewById(R.id.novel_tag_text_view);
        author3View = (TextView) novel3View.findViewById(R.id.novel_author_text_view);
        introduction3View = (TextView) novel3View.findViewById(R.id.novel_introduction_text_view);
        separator3View = novel3View.findViewById(R.id.novel_author_audio_separator_view);
        audio3View = novel3View.findViewById(R.id.novel_audio_image_view);
        comicHint3View = (TextView) novel3View.findViewById(R.id.tv_comic_hint);

        novel4View = (RelativeLayout) view.findViewById(R.id.novel_4_view);
        cover4View = (ImageView) novel4View.findViewById(R.id.novel_cover_image_view);
        name4View = (TextView) novel4View.findViewById(R.id.novel_name_text_view);
        tag4View = (TextView) novel4View.findViewById(R.id.novel_tag_text_view);
        author4View = (TextView) novel4View.findViewById(R.id.novel_author_text_view);
        introduction4View = (TextView) novel4View.findViewById(R.id.novel_introduction_text_view);
        separator4View = novel4View.findViewById(R.id.novel_author_audio_separator_view);
        audio4View = novel4View.findViewById(R.id.novel_audio_image_view);
        comicHint4View = (TextView) novel4View.findViewById(R.id.tv_comic_hint);
    }

    /**
     * The caller must pass a non-null channel. A null or empty novel list leaves only the title
     * shown.
     */
    public void bind(EssenceChannel channelInfo) {
        titleView.setText(channelInfo.title);
        // Hiding all four slots first is needed because convert views are recycled. A row that
        // earlier showed four novels would otherwise keep stale slots when rebound to a channel
        // with fewer. For example, with two novels, slots 1 and 2 become visible and slots 3 and 4
        // stay GONE.
        novel1View.setVisibility(View.GONE);
        novel2View.setVisibility(View.GONE);
        novel3View.setVisibility(View.GONE);
        novel4View.setVisibility(View.GONE);

        if (channelInfo.novels != null && channelInfo.novels.size() > 0) {
            NovelInfo novel = channelInfo.novels.get(0);
            // This mutates the shared NovelInfo in the channel's list. note becomes the analytics
            // "type" and remarks the "template" that EssenceListAdapter.onClick sends with
            // ESSENCE_CLICK, so both must be set before any click.
            novel.note = channelInfo.extraText;
            novel.remarks = channelInfo.title;
            bindFirstNovel(novel);
            novel1View.setVisibility(View.VISIBLE);
            // Passes the visible slot container and the novel's schema to the inherited tracker,
            // only for slots that are actually shown.
            trackView(novel1View, novel.schema);
        }

        // Each block checks its own size bound, so novels beyond the fourth are ignored. Five
        // novels still fill four slots.
        if (channelInfo.novels != null && channelInfo.novels.size() > 1) {
            NovelInfo novel = channelInfo.novels.get(1);
            novel.note = channelInfo.extraText;
            novel.remarks = channelInfo.title;
            bindSecondNovel(novel);
            novel2View.setVisibility(View.VISIBLE);
            trackView(novel2View, novel.schema);
        }

        if (channelInfo.novels != null && channelInfo.novels.size() > 2) {
            NovelInfo novel = channelInfo.novels.get(2);
            novel.note = channelInfo.extraText;
            novel.remarks = channelInfo.title;
            bindThirdNovel(novel);
            novel3View.setVisibility(View.VISIBLE);
            trackView(novel3View, novel.schema);
        }

        if (channelInfo.novels != null && channelInfo.novels.size() > 3) {
            NovelInfo novel = channelInfo.novels.get(3);
            novel.note = channelInfo.extraText;
            novel.remarks = channelInfo.title;
            bindFourthNovel(novel);
            novel4View.setVisibility(View.VISIBLE);
            trackView(novel4View, novel.schema);
        }
    }

    /**
     * Fills slot 1's views from one novel. bindSecondNovel, bindThirdNovel and bindFourthNovel do
     * the same for their own slots, with identical rules.
     */
    private void bindFirstNovel(NovelInfo novelInfo) {
        // Shows the 70x90 not-loaded drawable as a placeholder while the cover loads.
        ImageLoader.displayImageWithPlaceholder(cover1View, novelInfo.pic, R.drawable.common_image_not_loaded_70_90);
        name1View.setText(novelInfo.novelName);
        tag1View.setText(novelInfo.tagName);
        author1View.setText(novelInfo.authorName);
        introduction1View.setText(novelInfo.summary);
        // Only futureHasAudio == 1 shows the audio icon. INVISIBLE keeps the icon's space, so the row
        // layout does not shift between novels.
        if (novelInfo.futureHasAudio == 1) {
            separator1View.setVisibility(View.VISIBLE);
            audio1View.setVisibility(View.VISIBLE);
        } else {
            separator1View.setVisibility(View.INVISIBLE);
            audio1View.setVisibility(View.INVISIBLE);
        }
        // Tagging the slot container is what EssenceListAdapter.onClick reads. It ignores views
        // whose tag is not a NovelInfo, so an untagged container would make taps do nothing.
        cover1View.setTag(novelInfo);
        name1View.setTag(novelInfo);
        tag1View.setTag(novelInfo);
        author1View.setTag(novelInfo);
        introduction1View.setTag(novelInfo);
        novel1View.setTag(novelInfo);
        // isEmpty is true for both null and "". GONE removes the hint's space, unlike the
        // INVISIBLE used for the audio icon.
        if (TextUtils.isEmpty(novelInfo.picBottomText)) {
            comicHint1View.setVisibility(View.GONE);
        } else {
            comicHint1View.setVisibility(View.VISIBLE);
            comicHint1View.setText(novelInfo.picBottomText);
        }
    }

    /**
     * Same binding rules as the first slot, applied to slot 2's views.
     */
    private void bindSecondNovel(NovelInfo novelInfo) {
        ImageLoader.displayImageWithPlaceholder(cover2View, novelInfo.pic, R.drawable.common_image_not_loaded_70_90);
        name2View.setText(novelInfo.novelName);
        tag2View.setText(novelInfo.tagName);
        author2View.setText(novelInfo.authorName);
        introduction2View.setText(novelInfo.summary);
        // The audio rule matches the first slot: only a value of exactly 1 shows the icon, and any
        // other value keeps the space with INVISIBLE.
        if (novelInfo.futureHasAudio == 1) {
            separator2View.setVisibility(View.VISIBLE);
            audio2View.setVisibility(View.VISIBLE);
        } else {
            separator2View.setVisibility(View.INVISIBLE);
            audio2View.setVisibility(View.INVISIBLE);
        }
        cover2View.setTag(novelInfo);
        name2View.setTag(novelInfo);
        tag2View.setTag(novelInfo);
        author2View.setTag(novelInfo);
        introduction2View.setTag(novelInfo);
        // The adapter's click listener on novel2View reads this tag.
        novel2View.setTag(novelInfo);
        if (TextUtils.isEmpty(novelInfo.picBottomText)) {
            comicHint2View.setVisibility(View.GONE);
        } else {
            comicHint2View.setVisibility(View.VISIBLE);
            comicHint2View.setText(novelInfo.picBottomText);
        }
    }

    /**
     * Same binding rules as the first slot, applied to slot 3's views.
     */
    private void bindThirdNovel(NovelInfo novelInfo) {
        ImageLoader.displayImageWithPlaceholder(cover3View, novelInfo.pic, R.drawable.common_image_not_loaded_70_90);
        name3View.setText(novelInfo.novelName);
        tag3View.setText(novelInfo.tagName);
        author3View.setText(novelInfo.authorName);
        introduction3View.setText(novelInfo.summary);
        if (novelInfo.futureHasAudio == 1) {
            separator3View.setVisibility(View.VISIBLE);
            audio3View.setVisibility(View.VISIBLE);
        } else {
            separator3View.setVisibility(View.INVISIBLE);
            audio3View.setVisibility(View.INVISIBLE);
        }
        cover3View.setTag(novelInfo);
        name3View.setTag(novelInfo);
        tag3View.setTag(novelInfo);
        author3View.setTag(novelInfo);
        introduction3View.setTag(novelInfo);
        // This tag is what the adapter's listener on novel3View routes from.
        novel3View.setTag(novelInfo);
        if (TextUtils.isEmpty(novelInfo.picBottomText)) {
            comicHint3View.setVisibility(View.GONE);
        } else {
            comicHint3View.setVisibility(View.VISIBLE);
            comicHint3View.setText(novelInfo.picBottomText);
        }
    }

    /**
     * Same binding rules as the first slot, applied to slot 4's views.
     */
    private void bindFourthNovel(NovelInfo novelInfo) {
        ImageLoader.displayImageWithPlaceholder(cover4View, novelInfo.pic, R.drawable.common_image_not_loaded_70_90);
        name4View.setText(novelInfo.novelName);
        tag4View.setText(novelInfo.tagName);
        author4View.setText(novelInfo.authorName);
        introduction4View.setText(novelInfo.summary);
        if (novelInfo.futureHasAudio == 1) {
            separator4View.setVisibility(View.VISIBLE);
            audio4View.setVisibility(View.VISIBLE);
        } else {
            separator4View.setVisibility(View.INVISIBLE);
            audio4View.setVisibility(View.INVISIBLE);
        }
        cover4View.setTag(novelInfo);
        name4View.setTag(novelInfo);
        tag4View.setTag(novelInfo);
        author4View.setTag(novelInfo);
        introduction4View.setTag(novelInfo);
        // The adapter's listener on novel4View reads this tag.
        novel4View.setTag(novelInfo);
        // The hint is hidden for null or empty text and shown otherwise, so a recycled slot never
        // keeps an earlier novel's hint.
        if (TextUtils.isEmpty(novelInfo.picBottomText)) {
            comicHint4View.setVisibility(View.GONE);
        } else {
            comicHint4View.setVisibility(View.VISIBLE);
            comicHint4View.setText(novelInfo.picBottomText);
        }
    }
}
