/*
 * Feeds the grid of chapter-range buttons that lets the catalog jump in steps of
 * NovelCatalogFragment.PAGE_SIZE chapters. setNovel stores the book and refreshes, and getCount
 * and getView derive the page count and labels from the chapter total, which is one less when the
 * list starts with an intro entry. Each button carries its first chapter number as a tag and
 * reports clicks to the fragment's onClick, which turns that tag into a list position. The page
 * holding the catalog list's first visible row is drawn red and the others gray.
 */
package com.prirenix.app000005.novelcatalog;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prirenix.app000005.R;
import com.prirenix.app000005.model.NovelInfo;
import com.prirenix.app000005.common.uibase.BaseListAdapter;

class CatalogFilterAdapter extends BaseListAdapter {
    /**
     * Used as the inflation context, the source of resources and colors, the click listener for
     * every button, and the owner of catalogList, which findFirstVisiblePage reads.
     */
    private NovelCatalogFragment fragment;
    private NovelInfo novel;

    CatalogFilterAdapter(NovelCatalogFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Accepts null; getCount then returns 0, so the grid shows no buttons.
     */
    void setNovel(NovelInfo novel) {
        this.novel = novel;
        refresh();
    }

    @Override
    public int getCount() {
        // Counts pages over the chapters, rounding up. Example: 250 chapters give 3 pages.
        return novel != null && novel.paragraphs != null ?
                (int)Math.ceil((double)getTotalChapters() / (double)NovelCatalogFragment.PAGE_SIZE) : 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(this.fragment.getActivity()).inflate(R.layout.novel_catalog_filter_list_item,
                    parent, false);
            FilterItemHolder viewHolder = new FilterItemHolder();
            viewHolder.titleView = (TextView) convertView.findViewById(R.id.catalog_filter_list_item_title_text_view);
            convertView.setTag(viewHolder);
            // The listener is attached only when a cell is inflated, so recycled cells keep it and
            // every button click reaches NovelCatalogFragment.onClick.
            viewHolder.titleView.setOnClickListener(this.fragment);
        }

        FilterItemHolder holder = (FilterItemHolder) convertView.getTag();

        // findFirstVisiblePage is recomputed for each cell, so the highlight follows the list's
        // scroll position whenever the grid is refreshed, as showFilter does before showing it.
        if (position != findFirstVisiblePage()) {
            holder.titleView.setTextColor(this.fragment.getResources().getColor(R.color.c_666666));
            holder.titleView.setBackgroundResource(R.drawable.common_shape_round_corner_radius_16_white_border_1_black);
        } else {
            holder.titleView.setTextColor(this.fragment.getResources().getColor(R.color.c_ef3a3a));
            holder.titleView.setBackgroundResource(R.drawable.common_shape_round_corner_radius_16_white_border_1_red);
        }

        // Example with 250 chapters at position 2: start is 201 and end is 300, clamped below to
        // 250, so the label reads "201～250章".
        int startOrderNum = position * NovelCatalogFragment.PAGE_SIZE + 1;
        int endOrderNum = (position + 1) * NovelCatalogFragment.PAGE_SIZE;
        int totalChapterCount = getTotalChapters();

        if (endOrderNum > totalChapterCount) {
            endOrderNum = totalChapterCount;
        }

        holder.titleView.setText(String.format("%d～%d章", startOrderNum, endOrderNum));
        // The fragment's onClick reads this Integer tag back to choose the list row to scroll to.
        holder.titleView.setTag(startOrderNum);

        return convertView;
    }

    /**
     * Returns the first page i whose upper bound (i+1)*PAGE_SIZE is at or above the first visible
     * row. Example: row 150 gives page 1 and row 100 gives page 0, because the bound is inclusive.
     * With no pages the result is -1, so no cell is highlighted.
     */
    private int findFirstVisiblePage() {
        int chapterIndex = this.fragment.catalogList.getFirstVisiblePosition();
        int pageCount = getCount();

        for (int i = 0; i < pageCount; ++i) {
            if (chapterIndex <= (i + 1) * NovelCatalogFragment.PAGE_SIZE) {
                return i;
            }
        }

        // Reached only when the visible row lies past every page bound, which selects the last
        // page.
        return pageCount - 1;
    }

    /**
     * Example: paragraphNum 251 with an intro entry gives 250 chapters.
     */
    private int getTotalChapters() {
        return hasIntroChapter() ? (novel.paragraphNum - 1) : novel.paragraphNum;
    }

    /**
     * Same test as NovelCatalogFragment.hasIntroChapter: more than two entries and an order number
     * of 0 on the entry at index 1. Keep the two in step, since the fragment uses its copy to map
     * filter clicks to list rows.
     */
    private boolean hasIntroChapter() {
        return (null != novel && novel.paragraphs != null) && novel.paragraphs.size() > 2 &&
                novel.paragraphs.get(1).orderNum == 0;
    }

}
