/*
 * Turns one NovelInfo into the ordered rows of the novel detail list and renders each row through
 * a holder class. setNovel rebuilds the row list from the novel, the display type and the video
 * flag, then refreshes the list. getView picks a layout by the row's type and binds the new or
 * recycled view through the holder kept in its tag. Each row stores a type plus an int that, for
 * comment and recommendation rows, indexes into the novel's lists. removeFeedAd, also wired to the
 * feed ad's close button, drops feed-ad rows and refreshes.
 */
package com.prirenix.app000005.noveldetail;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prirenix.app000005.R;
import com.prirenix.app000005.common.ConfigManager;
import com.prirenix.app000005.common.uibase.BaseListAdapter;
import com.prirenix.app000005.common.utils.ScreenUtils;
import com.prirenix.app000005.model.NovelInfo;
import com.prirenix.app000005.model.RecommendBlock;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class NovelDetailAdapter extends BaseListAdapter {

    /**
     * Row kinds; each code doubles as the ListView view type, so the codes must stay the
     * consecutive values 0 to 11 that getViewTypeCount covers.
     */
    private enum ItemType {
        TYPE_HEAD(0), TYPE_NEWCHAPTER(1), TYPE_REWARD(2), TYPE_COMMENT(3),
        TYPE_AUTHORNOVEL(4), TYPE_SUGGEST(5), TYPE_AD(6), TYPE_SUGGEST_THREE(7),
        TYPE_HEAD_COMIC(8), TYPE_SUGGEST_AD(9), TYPE_FEED_AD(10), TYPE_VIDEO_HEAD(11);

        public int code;

        ItemType(int code) {
            this.code = code;
        }
    }

    /**
     * One list row: its kind plus an index whose meaning depends on the kind, such as a hot
     * comment index, -1 for the empty-comments row, or an index into novel.recommend.
     */
    private class ListItem {
        ItemType type;
        int position;
        public ListItem(ItemType type, int position) {
            this.type = type;
            this.position = position;
        }
    }

    private ArrayList<ListItem> items = new ArrayList<>();
    private NovelInfo novel;
    private int displayType;
    private boolean hasVideo;
    public NovelDetailActivity activity;

    NovelDetailAdapter(NovelDetailActivity activity) {
        this.activity = activity;
    }

    /**
     * Rebuilds rows at once, so setDisplayType and setHasVideo must be called before this for
     * their values to shape the rows; the novel must not be null, since buildItems reads its
     * fields.
     */
    void setNovel(NovelInfo novel) {
        this.novel = novel;
        buildItems();
        notifyDataChanged();
    }

    /**
     * Only stored; it takes effect at the next setNovel.
     */
    void setDisplayType(int displayType) {
        this.displayType = displayType;
    }

    void setHasVideo(boolean hasVideo) {
        this.hasVideo = hasVideo;
    }

    /**
     * Copies the rows, clears the list, and re-adds every row that is not a feed ad, so the other
     * rows keep their order.
     */
    public void removeFeedAd() {
        List<ListItem> buffer = new ArrayList<>(items);
        items.clear();
        for (ListItem item : buffer) {
            if (item.type.code != ItemType.TYPE_FEED_AD.code) {
                items.add(item);
            }
        }
        notifyDataChanged();
    }

    /**
     * Row order is fixed: header, newest chapter, ad, feed ad, reward, comments, then
     * recommendation blocks. hotComments and recommend must be non-null lists here.
     */
    private void buildItems() {
        items.clear();
        // The comic layout gets only the comic header; otherwise the video header, when present,
        // sits above the normal header.
        if (displayType == NovelInfo.NovelType.Comic.code) {
            items.add(new ListItem(ItemType.TYPE_HEAD_COMIC, 0));
        } else {
            if (hasVideo) {
                items.add(new ListItem(ItemType.TYPE_VIDEO_HEAD, 0));
            }
            items.add(new ListItem(ItemType.TYPE_HEAD, 0));
        }

        if (novel.newestParagraph != null) {
            items.add(new ListItem(ItemType.TYPE_NEWCHAPTER, 0));
        }

        if (novel.advertisement != null && novel.advertisement.items != null && novel.advertisement.items.size() != 0) {
            items.add(new ListItem(ItemType.TYPE_AD, 6));
        }

        // A feed-ad row is added only when the novel carries a non-empty ad code, which getView
        // later loads into that row.
        if (!TextUtils.isEmpty(novel.freeadvCodeSuyi)) {
            items.add(new ListItem(ItemType.TYPE_FEED_AD, 1));
        }

        items.add(new ListItem(ItemType.TYPE_REWARD, 0));

        // Comment rows appear only while ConfigManager is not ready: one per hot comment, or a
        // single row with index -1 when there are none. For example, three hot comments give rows
        // indexed 0, 1 and 2.
        if (!ConfigManager.isReady()) {
            if (novel.hotComments.size() > 0) {
                for (int i = 0 ; i < novel.hotComments.size() ; i++) {
                    items.add(new ListItem(ItemType.TYPE_COMMENT, i));
                }
            } else {
                items.add(new ListItem(ItemType.TYPE_COMMENT, -1));
            }
        }

        // Each block's displayMode is reset to 1, which RecommendFourBookHolder sends as the page
        // number on its first switch. Blocks with items and template 1, 2, 6 or 5 map to four row
        // kinds; empty blocks and other templates get no row. The row index is the block's index
        // in novel.recommend, so skipped blocks leave gaps: blocks [template 3, template 2] yield
        // one SUGGEST row with index 1.
        for (int i = 0 ; i < novel.recommend.size() ; i++) {
            RecommendBlock block = novel.recommend.get(i);
            block.displayMode = 1;
            if (block.template == 1 && block.items.size() > 0) {
                items.add(new ListItem(ItemType.TYPE_AUTHORNOVEL, i));
            } else if (block.template == 2 && block.items.size() > 0) {
                items.add(new ListItem(ItemType.TYPE_SUGGEST, i));
            } else if (block.template == 6 && block.items.size() > 0) {
                items.add(new ListItem(ItemType.TYPE_SUGGEST_THREE, i));
            } else if (block.template == 5 && block.items.size() > 0) {
                items.add(new ListItem(ItemType.TYPE_SUGGEST_AD, i));
            }
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    /**
     * Every position returns the same novel, not a per-row item.
     */
    @Override
    public Object getItem(int position) {
        return novel;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // Each branch inflates its layout only when no recycled view is given, stores the holder
        // in the tag, then rebinds through that tag; ListView hands back only views of the same
        // type, so the tag cast matches.
        int itemType = getItemViewType(position);
        // The video header is bound only when first inflated; a recycled video header view is
        // returned as is.
        if (itemType == ItemType.TYPE_VIDEO_HEAD.code) {
            if (convertView == null) {
                convertView = LayoutInflater.from(activity).inflate(R.layout.novel_detail_activity_video_header, parent, false);
                VideoHeaderHolder holder = new VideoHeaderHolder(activity, convertView);
                convertView.setTag(holder);
                holder.bind(novel);
            }
        } else if (itemType == ItemType.TYPE_HEAD.code) {
            if (convertView == null) {
                convertView = LayoutInflater.from(activity).inflate(R.layout.novel_detail_activity_header, parent, false);
                // Padding is fixed at inflation: none below a video header, otherwise a top offset
                // of status bar height plus 44 dp.
                if (hasVideo) {
                    convertView.setPadding(0, 0, 0, 0);
                } else {
                    convertView.setPadding(0,  activity.getStatusBarHeight() + ScreenUtils.dpToPx(activity, 44.0F), 0,0);
                }
                NovelDetailHeaderView headerView = new NovelDetailHeaderView(convertView);
                convertView.setTag(headerView);
            }
            NovelDetailHeaderView headerView = (NovelDetailHeaderView) convertView.getTag();
            headerView.bindData(this, novel);
        } else if (itemType == ItemType.TYPE_HEAD_COMIC.code) {
            if (convertView == null) {
                convertView = LayoutInflater.from(activity).inflate(R.layout.novel_detail_activity_comic_header, parent, false);
                convertView.setTag(new NovelDetailComicHeaderHolder(convertView));
            }
            ((NovelDetailComicHeaderHolder) convertView.getTag()).setData(this, novel);
        }
        else if (itemType == ItemType.TYPE_NEWCHAPTER.code) {
            if (convertView == null) {
                convertView = LayoutInflater.from(activity).inflate(R.layout.novel_detal_activity_update, parent, false);
                ChapterHolder holder = new ChapterHolder(convertView);
                convertView.setTag(holder);
            }
            ChapterHolder holder = (ChapterHolder) convertView.getTag();
            holder.bind(this, novel);
            holder.setNovelType(displayType);
        }
        else if (itemType == ItemType.TYPE_REWARD.code) {
            if (convertView == null) {
                convertView = LayoutInflater.from(activity).inflate(R.layout.novel_detail_activity_catalog_all_chapters, parent, false);
                RewardHolder holder = new RewardHolder(convertView);
                convertView.setTag(holder);
            }
            RewardHolder holder = (RewardHolder) convertView.getTag();
            holder.bind(this, novel);
        }
        else if (itemType == ItemType.TYPE_COMMENT.code) {
            if (convertView == null) {
                convertView = LayoutInflater.from(activity).inflate(R.layout.novel_detail_activity_comments_item, parent, false);
                CommentHolder holder = new CommentHolder(activity, convertView);
                convertView.setTag(holder);
            }
            CommentHolder holder = (CommentHolder) convertView.getTag();
            // Passes the row's own index, so each comment row shows its hot comment, or the empty
            // state for -1.
            holder.bind(this, novel, items.get(position).position);
        }
        else if (itemType == ItemType.TYPE_AUTHORNOVEL.code) {
            if (convertView == null) {
                convertView = LayoutInflater.from(activity).inflate(R.layout.view_novel_detail_rec_template_1, parent, false);
                RecommendHolder holder = new RecommendHolder(convertView);
                convertView.setTag(holder);
            }
            RecommendHolder holder = (RecommendHolder) convertView.getTag();
            holder.bind(novel, items.get(position).position);
        }
        else if (itemType == ItemType.TYPE_SUGGEST.code) {
            if (convertView == null) {
                convertView = LayoutInflater.from(activity).inflate(R.layout.view_novel_detail_rec_template_2, parent, false);
                RecommendFourBookHolder holder = new RecommendFourBookHolder(convertView);
                convertView.setTag(holder);
            }
            RecommendFourBookHolder holder = (RecommendFourBookHolder) convertView.getTag();
            holder.bind(novel, items.get(position).position);
        }
        else if (itemType == ItemType.TYPE_SUGGEST_THREE.code) {
            if (convertView == null) {
                convertView = LayoutInflater.from(activity).inflate(R.layout.view_novel_detail_rec_template_3, parent, false);
                NovelDetailSuggestThreeHolder holder = new NovelDetailSuggestThreeHolder(convertView);
                convertView.setTag(holder);
            }
            NovelDetailSuggestThreeHolder holder = (NovelDetailSuggestThreeHolder) convertView.getTag();
            holder.setData(novel, items.get(position).position);
        }
        else if (itemType == ItemType.TYPE_AD.code) {
            if (convertView == null) {
                convertView = LayoutInflater.from(activity).inflate(R.layout.view_novel_detail_ad, parent, false);
                AdViewHolder holder = new AdViewHolder(convertView);
                convertView.setTag(holder);
            }
            AdViewHolder holder = (AdViewHolder) convertView.getTag();
            holder.bind(novel);
        }
        else if (itemType == ItemType.TYPE_SUGGEST_AD.code) {
            if (convertView == null) {
                convertView = LayoutInflater.from(activity).inflate(R.layout.view_novel_detail_rec_template_5, parent, false);
                RecommendAdHolder holder = new RecommendAdHolder(convertView);
                convertView.setTag(holder);
            }
            RecommendAdHolder holder = (RecommendAdHolder) convertView.getTag();
            holder.bind(novel, items.get(position).position);
        }
        else if (itemType == ItemType.TYPE_FEED_AD.code) {
            // Recorded before the inflate step replaces convertView, so the load is deferred only
            // for a newly created view.
            boolean newAd = convertView == null;
            if (convertView == null) {
                convertView = LayoutInflater.from(activity).inflate(R.layout.detail_feed_ad_view, parent, false);
                convertView.setTag(new NovelDetailAdController(activity, convertView));
            }

            final NovelDetailAdController holder = (NovelDetailAdController) convertView.getTag();
            if (newAd) {
                // a freshly inflated container is not laid out yet, so load after layout
                holder.adContainer.post(new Runnable() {
                    @Override
                    public void run() {
                        holder.loadAd(novel.freeadvCodeSuyi);
                    }
                });
            } else {
                holder.loadAd(novel.freeadvCodeSuyi);
            }
            // The listener is replaced on each bind; a tap logs an analytics event and removes
            // every feed-ad row.
            holder.closeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MobclickAgent.onEvent(activity, "BOOK_DETAIL_FEED_AD_CLOSE");
                    removeFeedAd();
                }
            });
        }

        return convertView;
    }

    @Override
    public int getItemViewType(int position) {
        // Must stay within 0 to getViewTypeCount() - 1, which the enum's consecutive codes keep
        // true.
        return items.get(position).type.code;
    }

    @Override
    public int getViewTypeCount() {
        // Twelve view types, one per enum constant.
        return ItemType.values().length;
    }
}
