/*
 * Feeds a chapter list to a RecyclerView as table-of-contents rows. Rows are created through
 * AudioBookTableOfContentsViewHolder, and each holder binds one ChapterInfo. The ascending flag
 * mirrors the list at bind time instead of reordering it. getPlayingIndex maps the player's
 * current chapter into that same displayed order.
 */
package com.prirenix.app000005.audiobook;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.prirenix.app000005.model.ChapterInfo;

import java.util.List;

public class AudioBookTableOfContentsAdapter extends RecyclerView.Adapter {

    private List<ChapterInfo> chapters;
    private boolean ascending = true;
    private AudioBookActivity activity;

    AudioBookTableOfContentsAdapter(AudioBookActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((AudioBookTableOfContentsViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public AudioBookTableOfContentsViewHolder createHolder(ViewGroup parent, int viewType) {
        return AudioBookTableOfContentsViewHolder.create(activity, parent);
    }

    public void bindHolder(AudioBookTableOfContentsViewHolder holder, int position) {
        // In descending mode row p shows element size-1-p. With 5 chapters, row 0 shows index 4
        // and row 4 shows index 0.
        holder.bind(activity, ascending ? chapters.get(position) : chapters.get(getItemCount() - 1 - position));
    }

    @Override
    public int getItemCount() {
        return chapters == null ? 0 : chapters.size();
    }

    public List<ChapterInfo> getChapters() {
        return chapters;
    }

    /**
     * The list is kept by reference, and notifyDataSetChanged redraws every row.
     */
    public void setChapters(List<ChapterInfo> chapters) {
        this.chapters = chapters;
        notifyDataSetChanged();
    }

    public void setAscending(boolean ascending) {
        this.ascending = ascending;
        notifyDataSetChanged();
    }

    public int getPlayingIndex() {
        AudioPlayerManager manager = AudioPlayerManager.getInstance();
        if (manager.getCurrentChapter() != null && chapters != null) {
            for (int i = 0; i < chapters.size(); i++) {
                // Chapters match on orderNum alone, and the found index is flipped the same way
                // bindHolder flips rows. For example, a match at i=1 of 5 when descending gives
                // row 3. With no match, or no current chapter, it returns 0, the same as a match
                // on the first row.
                if (manager.getCurrentChapter().orderNum == chapters.get(i).orderNum) {
                    return ascending ? i : chapters.size() - 1 - i;
                }
            }
        }
        return 0;
    }
}
