/*
 * Feeds a novel's chapter list to a ListView, taking rows from the NovelInfo given to setCatalog
 * and reading the owning fragment's layoutMode and currentChapter to pick each title's color. Each
 * row shows a title and a status line, and row clicks go to the fragment itself as the listener.
 */
package com.prirenix.app000005.novelcatalog;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prirenix.app000005.R;
import com.prirenix.app000005.common.uibase.BaseListAdapter;
import com.prirenix.app000005.common.utils.BookCache;
import com.prirenix.app000005.model.ChapterInfo;
import com.prirenix.app000005.model.NovelInfo;

class NovelCatalogAdapter extends BaseListAdapter {
    private NovelInfo        catalog;
    private NovelCatalogFragment   fragment;

    @Override
    public Object getItem(int position) {
        return getChapter(position);
    }

    NovelCatalogAdapter(NovelCatalogFragment fragment) {
        this.fragment = fragment;
    }

    void setCatalog(NovelInfo catalog) {
        this.catalog = catalog;
        refresh();
    }

    @Override
    public int getCount() {
        // A catalog that has not been set yet, or one without a chapter list, gives an empty list
        // rather than a failure.
        if (catalog == null || catalog.paragraphs == null) {
            return 0;
        }

        return catalog.paragraphs.size();
    }

    /**
     * There are no null or range checks here, so callers must pass only positions below getCount,
     * with a catalog already set.
     */
    public ChapterInfo getChapter(int position) {
        return catalog.paragraphs.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ChapterItemHolder holder;
        if (null == convertView) {
            Context context = fragment.getActivity();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.novel_catalog_list_item, viewGroup, false);

            holder = new ChapterItemHolder();
            holder.titleView = (TextView) convertView.findViewById(R.id.catalog_list_item_title_text_view);
            holder.statusView = (TextView) convertView.findViewById(R.id.catalog_list_item_price_text_view);

            convertView.setTag(holder);
            // The listener is attached once, when the row is inflated, and stays in place on reuse
            // because the holder in the tag is rebound below.
            convertView.setOnClickListener(fragment);
        } else {
            holder = (ChapterItemHolder) convertView.getTag();
        }

        ChapterInfo chapter = getChapter(position);
        // Refreshed on every bind so that a recycled row's holder points at the chapter it now
        // shows.
        holder.chapter = chapter;
        // The current chapter is matched by orderNum, and only in layout mode 1, so in any other
        // mode every title uses the plain color.
        if (1 == fragment.layoutMode
                && fragment.currentChapter != null && chapter.orderNum == fragment.currentChapter.orderNum) {
            holder.titleView.setTextColor(fragment.getResources().getColor(R.color.c_ef3a3a));
        } else {
            holder.titleView.setTextColor(fragment.getResources().getColor(R.color.c_333333));
        }
        holder.titleView.setText(chapter.title);
        // A cached chapter shows the fixed grey label even when payStatusText is set; a chapter
        // with orderNum 12 is looked up as "12".
        if (BookCache.isChapterCached(catalog.novelId, Integer.toString(chapter.orderNum))) {
            holder.statusView.setText(Html.fromHtml("<font color=\"#999999\">已下载</font>"));
        } else if (!TextUtils.isEmpty(chapter.payStatusText)) {
            holder.statusView.setText(Html.fromHtml(chapter.payStatusText));
        } else {
            // Cleared explicitly so a reused row does not keep the previous chapter's status.
            holder.statusView.setText("");
        }

        return convertView;
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }
}
