/*
 * Shows one row per chapter of the novel passed to setData, giving its title and either a free
 * label or its word count. A click on any row goes to the catalog fragment, which can read that
 * row's Chapter from the holder kept in the view's tag. The fragment's style and selectedChapter
 * fields decide which title is highlighted.
 */
package com.prirenix.app000005.novelcatalog;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prirenix.app000005.R;
import com.prirenix.app000005.bean.Chapter;
import com.prirenix.app000005.bean.Novel;
import com.prirenix.app000005.common.uibase.BaseListAdapter;

class NovelCatalogListAdapter extends BaseListAdapter {

    private NovelCatalogFragment catalogFragment;
    private Novel novel;

    NovelCatalogListAdapter(NovelCatalogFragment catalogFragment) {
        this.catalogFragment = catalogFragment;
    }

    void setData(Novel novel) {
        this.novel = novel;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return novel != null && novel.chapters != null ? novel.chapters.size() : 0;
    }

    @Override
    public Chapter getItem(int position) {
        // Only valid for positions below getCount. Before setData supplies a novel with chapters,
        // the count is zero.
        return novel.chapters.get(position);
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
            convertView = LayoutInflater.from(catalogFragment.getActivity()).inflate(R.layout.novel_catalog_list_item, parent, false);
            NovelCatalogItemHolder holder = new NovelCatalogItemHolder();
            holder.titleTextView = (TextView) convertView.findViewById(R.id.catalog_list_item_title_text_view);
            holder.priceTextView = (TextView) convertView.findViewById(R.id.catalog_list_item_price_text_view);
            convertView.setTag(holder);
            convertView.setOnClickListener(catalogFragment);
        }
        NovelCatalogItemHolder holder = (NovelCatalogItemHolder) convertView.getTag();
        Chapter chapter = getItem(position);
        // Set on every bind, not only at inflation, because a recycled view shows a different
        // chapter each time it is reused.
        holder.chapter = chapter;
        // The comparison is by reference, so selectedChapter must be the very object held in
        // novel.chapters, not an equal copy.
        if (catalogFragment.style == 1 && chapter == catalogFragment.selectedChapter) {
            holder.titleTextView.setTextColor(0xFFEF3A3A);
        } else {
            holder.titleTextView.setTextColor(0xFF333333);
        }
        holder.titleTextView.setText(chapter.title);
        // Any isVip value other than 1 is shown as free. Only a value of 1 shows the word count.
        if (chapter.isVip != 1) {
            holder.priceTextView.setTextColor(0xFFEF3A3A);
            holder.priceTextView.setText("免费");
        } else {
            holder.priceTextView.setTextColor(0xFF999999);
            holder.priceTextView.setText(String.format("%d字", chapter.wordsCount));
        }
        return convertView;
    }
}
