/*
 * Fills the "hot" channel row. The first novel goes into a large cover with name, tag, author,
 * summary and an optional hint. Novels 2 to 4 go into the three slots of a ThreeBookItemView. Each
 * bound novel gets the channel's source type and title as note and remarks, and its schema is
 * passed to Analytics.logOfflineEvent. EssenceListAdapter registers itself on contentLayout and
 * routes taps there through that view's tag, which bindFirstNovel sets.
 */
package com.prirenix.app000005.essence.channel;

import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirenix.app000005.R;
import com.prirenix.app000005.common.utils.Analytics;
import com.prirenix.app000005.common.utils.ImageLoader;
import com.prirenix.app000005.common.utils.ScreenUtils;
import com.prirenix.app000005.common.utils.UIBenchmark;
import com.prirenix.app000005.common.widget.DynamicHeightSketchImageView;
import com.prirenix.app000005.common.widget.ThreeBookItemView;
import com.prirenix.app000005.essence.EssenceChannel;
import com.prirenix.app000005.model.NovelInfo;

class HotNovelsHolder {

    TextView titleView;

    DynamicHeightSketchImageView cover1View;
    TextView name1View;
    TextView tag1View;
    TextView author1View;
    TextView introduction1View;
    TextView comicHint1View;
    ThreeBookItemView threeBookView;
    /**
     * This is the row area whose tag the adapter's onClick reads for the first novel.
     */
    RelativeLayout contentLayout;
    View novel1Layout;

    public HotNovelsHolder(View view) {
        contentLayout = (RelativeLayout) view.findViewById(R.id.rl_content);
        titleView = (TextView) view.findViewById(R.id.hot_novels_title_text_view);

        cover1View = (DynamicHeightSketchImageView) view.findViewById(R.id.hot_novels_novel_1_cover_image_view);
        name1View = (TextView) view.findViewById(R.id.hot_novels_novel_1_name_text_view);
        tag1View = (TextView) view.findViewById(R.id.hot_novels_novel_1_tag_text_view);
        author1View = (TextView) view.findViewById(R.id.hot_novels_novel_1_author_text_view);
        introduction1View = (TextView) view.findViewById(R.id.hot_novels_novel_1_introduction_text_view);
        comicHint1View = (TextView) view.findViewById(R.id.tv_comic_hint_1);
        threeBookView = (ThreeBookItemView) view.findViewById(R.id.three_item_view);

        novel1Layout = view.findViewById(R.id.fl_hot_novels_novel_1);
    }

    /**
     * Slots past the list size are left as they were. With two novels, for example, only the large
     * cover and the first ThreeBookItemView slot are written.
     */
    public void bind(final EssenceChannel channelInfo) {
        titleView.setText(channelInfo.title);

        if (channelInfo.novels != null && channelInfo.novels.size() > 0) {
            NovelInfo novel = channelInfo.novels.get(0);
            novel.note = channelInfo.extraText;
            novel.remarks = channelInfo.title;
            bindFirstNovel(novel);
            // Called once per bound novel on every bind, including rebinds of a recycled row.
            Analytics.logOfflineEvent(novel.schema);
        }

        if (channelInfo.novels != null && channelInfo.novels.size() > 1) {
            NovelInfo novel = channelInfo.novels.get(1);
            novel.note = channelInfo.extraText;
            novel.remarks = channelInfo.title;
            bindSecondNovel(novel);
            Analytics.logOfflineEvent(novel.schema);
        }

        if (channelInfo.novels != null && channelInfo.novels.size() > 2) {
            NovelInfo novel = channelInfo.novels.get(2);
            novel.note = channelInfo.extraText;
            novel.remarks = channelInfo.title;
            bindThirdNovel(novel);
            Analytics.logOfflineEvent(novel.schema);
        }

        if (channelInfo.novels != null && channelInfo.novels.size() > 3) {
            NovelInfo novel = channelInfo.novels.get(3);
            novel.note = channelInfo.extraText;
            novel.remarks = channelInfo.title;
            bindFourthNovel(novel);
            Analytics.logOfflineEvent(novel.schema);
        }
    }

    private void bindFirstNovel(final NovelInfo novelInfo) {
        // The placeholder here is the larger 90x120 not-loaded drawable.
        ImageLoader.displayImageWithPlaceholder(cover1View, novelInfo.pic, R.drawable.common_image_not_loaded_90_120);
        name1View.setText(novelInfo.novelName);
        tag1View.setText(novelInfo.tagName);
        author1View.setText(novelInfo.authorName);
        introduction1View.setText(novelInfo.summary);

        cover1View.setTag(novelInfo);
        name1View.setTag(novelInfo);
        tag1View.setTag(novelInfo);
        author1View.setTag(novelInfo);
        introduction1View.setTag(novelInfo);
        // This tag decides where a tap on the content area routes: always the first novel.
        contentLayout.setTag(novelInfo);

        // The hint is hidden for null or empty text.
        if (TextUtils.isEmpty(novelInfo.picBottomText)) {
            comicHint1View.setVisibility(View.GONE);
        } else {
            comicHint1View.setVisibility(View.VISIBLE);
            comicHint1View.setText(novelInfo.picBottomText);
        }

        // The width and height ratio come from UIBenchmark and are reapplied on every bind, so the
        // cover's size does not depend on the picture.
        cover1View.getLayoutParams().width = UIBenchmark.getThreeNovelImageWidth(cover1View.getContext());
        cover1View.setHeightRatio(UIBenchmark.getImageRatioBenchmark());

        // The left margin is the benchmark edge minus 3 dp. For example, a 30 px edge at density 2
        // gives 30 − 6 = 24 px.
        int leftMargin = UIBenchmark.getThreeNovelImageEdge(cover1View.getContext())
                - ScreenUtils.dipToPx(cover1View.getContext(), 3.0F);
        // This changes the existing layout params object in place rather than replacing it.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) novel1Layout.getLayoutParams();
        params.setMargins(leftMargin, 0, 0, 0);
    }

    private void bindSecondNovel(final NovelInfo novelInfo) {
        // Schema, note and remarks go straight to the item view. No view in this holder is tagged
        // with these three novels, so the adapter's onClick never sees them.
        threeBookView.setItem1(novelInfo.pic, novelInfo.schema, novelInfo.novelName, novelInfo.note, novelInfo.remarks);
        threeBookView.setComicHint1(novelInfo.picBottomText);
    }

    private void bindThirdNovel(final NovelInfo novelInfo) {
        // The third novel fills the middle slot of the three-book view.
        threeBookView.setItem2(novelInfo.pic, novelInfo.schema, novelInfo.novelName, novelInfo.note, novelInfo.remarks);
        threeBookView.setComicHint2(novelInfo.picBottomText);
    }

    private void bindFourthNovel(final NovelInfo novelInfo) {
        // The fourth novel fills the last slot, and its hint text is passed as given, even when
        // empty.
        threeBookView.setItem3(novelInfo.pic, novelInfo.schema, novelInfo.novelName, novelInfo.note, novelInfo.remarks);
        threeBookView.setComicHint3(novelInfo.picBottomText);
    }

}
