/*
 * Keeps a reference to the bookmark list it is given and draws one row per entry from each
 * ChapterItem's title and snap. setBookmarks swaps the list and calls refresh. getBookmark gives
 * callers a lookup by row position that is checked against the list's bounds.
 */
package com.prirenix.app000005.novelcatalog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prirenix.app000005.R;
import com.prirenix.app000005.common.uibase.BaseListAdapter;
import com.prirenix.app000005.model.ChapterList;

import java.util.ArrayList;

/**
 * The bookmark tab of the catalog: one row per bookmark, its chapter title over the text it marks.
 */
class NovelBookmarkListAdapter extends BaseListAdapter {
    private final Context context;
    /**
     * Null until setBookmarks runs. getCount then reports 0, so the list asks getView for no rows.
     */
    private ArrayList<ChapterList.ChapterItem> bookmarks;

    NovelBookmarkListAdapter(Context context) {
        this.context = context;
    }

    void setBookmarks(ArrayList<ChapterList.ChapterItem> bookmarks) {
        this.bookmarks = bookmarks;
        // refresh runs straight after the swap, so the rows are redrawn from the new list.
        refresh();
    }

    ArrayList<ChapterList.ChapterItem> getBookmarks() {
        // Returns the held list itself, not a copy, so a caller's changes affect what the adapter
        // draws.
        return bookmarks;
    }

    /**
     * Null when position is outside the list.
     */
    ChapterList.ChapterItem getBookmark(int position) {
        // With three bookmarks, positions 0 to 2 return items, while -1 or 3 return null instead
        // of throwing.
        return bookmarks == null || position < 0 || position >= bookmarks.size() ? null : bookmarks.get(position);
    }

    @Override
    public int getCount() {
        return bookmarks == null ? 0 : bookmarks.size();
    }

    @Override
    public Object getItem(int position) {
        // Goes through getBookmark, so a position out of range yields null here too.
        return getBookmark(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.novel_catalog_bookmark_list_item, parent, false);
        }
        // Indexes the list directly, relying on the list view asking only for positions below
        // getCount.
        ChapterList.ChapterItem bookmark = bookmarks.get(position);
        ((TextView) convertView.findViewById(R.id.catalog_bookmark_item_title_text_view)).setText(bookmark.title);
        ((TextView) convertView.findViewById(R.id.catalog_bookmark_item_snap_text_view)).setText(bookmark.snap);
        return convertView;
    }
}
