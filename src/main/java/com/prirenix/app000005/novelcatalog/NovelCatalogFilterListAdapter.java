/*
 * Lists the novel's chapters in ranges of 100, one row per range, and highlights the range that
 * holds the catalog list's first visible row. Each row's title view sends its clicks to the
 * catalog fragment. The view is tagged with the first chapter number of its range, so the fragment
 * can jump there. The count stays zero until setData supplies a novel with chapters.
 */
package com.prirenix.app000005.novelcatalog;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prirenix.app000005.R;
import com.prirenix.app000005.bean.Novel;
import com.prirenix.app000005.common.uibase.BaseListAdapter;

class NovelCatalogFilterListAdapter extends BaseListAdapter {

    private NovelCatalogFragment catalogFragment;
    private Novel novel;

    NovelCatalogFilterListAdapter(NovelCatalogFragment catalogFragment) {
        this.catalogFragment = catalogFragment;
    }

    void setData(Novel novel) {
        this.novel = novel;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Rounds up so that a partial last range still gets a row. For example, 250 chapters gives
        // ceil(2.5) = 3 rows.
        return novel != null && novel.chapters != null ? (int) Math.ceil(novel.chapters.size() / 100.0) : 0;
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
            convertView = LayoutInflater.from(catalogFragment.getActivity()).inflate(R.layout.novel_catalog_filter_list_item, parent, false);
            NovelCatalogFilterItemHolder holder = new NovelCatalogFilterItemHolder();
            holder.titleTextView = (TextView) convertView.findViewById(R.id.catalog_filter_list_item_title_text_view);
            convertView.setTag(holder);
            // The listener is attached only when the view is inflated. Recycled views keep it, and
            // the per-position tag set below tells clicks apart.
            holder.titleTextView.setOnClickListener(catalogFragment);
        }
        NovelCatalogFilterItemHolder holder = (NovelCatalogFilterItemHolder) convertView.getTag();
        if (position != getSelectedPosition()) {
            holder.titleTextView.setTextColor(0xFF666666);
            holder.titleTextView.setBackgroundResource(R.drawable.common_shape_round_corner_radius_16_white_border_1_black);
        } else {
            holder.titleTextView.setTextColor(0xFFEF3A3A);
            holder.titleTextView.setBackgroundResource(R.drawable.common_shape_round_corner_radius_16_white_border_1_red);
        }
        // Labels always span a full hundred, so with 250 chapters the third row reads 201～300.
        int chapterStartOrder = position * 100 + 1;
        int chapterEndOrder = (position + 1) * 100;
        holder.titleTextView.setText(String.format("%d～%d章", chapterStartOrder, chapterEndOrder));
        // The tag is an Integer holding the 1-based first chapter of the range, for example 101 at
        // position 1.
        holder.titleTextView.setTag(position * 100 + 1);
        return convertView;
    }

    /**
     * Scans for the first range i whose bound (i + 1) * 100 is at least the catalog list's first
     * visible position. For example, position 150 selects range 1. If no range matches, the last
     * one is used. With zero ranges the result is -1, so no row is highlighted.
     */
    private int getSelectedPosition() {
        int visiblePosition = catalogFragment.catalogListView.getFirstVisiblePosition();
        int position = -1;
        int count = getCount();
        for (int i = 0; i < count; i++) {
            if (visiblePosition <= (i + 1) * 100) {
                position = i;
                break;
            }
        }
        return position == -1 ? count - 1 : position;
    }
}
