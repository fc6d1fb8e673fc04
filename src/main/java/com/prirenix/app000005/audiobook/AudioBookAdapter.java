/*
 * Each position is its own view type: 0 is the player, 1 the information and 2 the
 * recommendations. The count is 0 until setData supplies a novel, then 2 or 3. Each holder is
 * built by its own create method and bound with the activity and the novel, and the player also
 * gets the chapter.
 */
package com.prirenix.app000005.audiobook;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.prirenix.app000005.model.ChapterInfo;
import com.prirenix.app000005.model.NovelInfo;

/**
 * The audiobook page's list: the player card, the book's information and, when the book has one,
 * its first recommendation block. Empty until setData.
 */
class AudioBookAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_PLAYER = 0;
    private static final int TYPE_INFORMATION = 1;
    private static final int TYPE_RECOMMENDATION = 2;

    private final AudioBookActivity activity;
    private NovelInfo novel;
    private ChapterInfo chapter;

    /**
     * The activity is passed to every holder on creation and on binding.
     */
    AudioBookAdapter(AudioBookActivity activity) {
        this.activity = activity;
    }

    /**
     * Replaces both values and redraws all rows. A null novel empties the list again.
     */
    void setData(NovelInfo novel, ChapterInfo chapter) {
        this.novel = novel;
        this.chapter = chapter;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        if (novel == null) {
            return 0;
        }
        // A recommend list with 4 entries still gives 3 rows, since only one recommendation row is
        // ever shown.
        return novel.recommend == null || novel.recommend.isEmpty() ? 2 : 3;
    }

    @Override
    public int getItemViewType(int position) {
        // Because type equals position, the row order is fixed: moving a row means changing this
        // mapping and the type constants together.
        return position;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case TYPE_PLAYER:
                return AudioPlayerViewHolder.create(activity, parent);
            case TYPE_INFORMATION:
                return AudioInformationViewHolder.create(activity, parent);
            // Covers type 2, the only other value getItemCount allows.
            default:
                return AudioRecommendationViewHolder.create(activity, parent);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast in each case matches the holder that onCreateViewHolder built for the same
        // type.
        switch (getItemViewType(position)) {
            case TYPE_PLAYER:
                ((AudioPlayerViewHolder) holder).bind(activity, novel, chapter);
                break;
            case TYPE_INFORMATION:
                ((AudioInformationViewHolder) holder).bind(activity, novel);
                break;
            case TYPE_RECOMMENDATION:
                ((AudioRecommendationViewHolder) holder).bind(activity, novel);
                break;
        }
    }
}
