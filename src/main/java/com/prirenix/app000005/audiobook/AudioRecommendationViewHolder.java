/*
 * Shows the first recommendation block of a book in a fixed grid of six AudioBookItemView tiles.
 * The constructor wraps six included views. bind sets the block title as the reason text and binds
 * items to the tiles in order. Only recommend.get(0) is used, and tiles beyond the item count are
 * not touched.
 */
package com.prirenix.app000005.audiobook;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prirenix.app000005.R;
import com.prirenix.app000005.model.NovelInfo;
import com.prirenix.app000005.model.RecommendBlock;

import java.util.List;

class AudioRecommendationViewHolder extends RecyclerView.ViewHolder {

    static AudioRecommendationViewHolder create(Context context, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.audio_book_item_audio_recommendation, parent, false);
        return new AudioRecommendationViewHolder(view);
    }

    TextView reasonView;
    AudioBookItemView book1;
    AudioBookItemView book2;
    AudioBookItemView book3;
    AudioBookItemView book4;
    AudioBookItemView book5;
    AudioBookItemView book6;

    /**
     * Each included view becomes a tile root. AudioBookItemView reads cover, name and count from
     * it without null checks.
     */
    AudioRecommendationViewHolder(View itemView) {
        super(itemView);
        reasonView = (TextView) itemView.findViewById(R.id.recommend_reason_text_view);
        book1 = new AudioBookItemView(itemView.findViewById(R.id.audio_book_1));
        book2 = new AudioBookItemView(itemView.findViewById(R.id.audio_book_2));
        book3 = new AudioBookItemView(itemView.findViewById(R.id.audio_book_3));
        book4 = new AudioBookItemView(itemView.findViewById(R.id.audio_book_4));
        book5 = new AudioBookItemView(itemView.findViewById(R.id.audio_book_5));
        book6 = new AudioBookItemView(itemView.findViewById(R.id.audio_book_6));
    }

    void bind(AudioBookActivity activity, NovelInfo novel) {
        // A null or empty recommend list returns without clearing anything, so a reused holder
        // keeps the earlier reason text and tiles.
        if (novel.recommend == null || novel.recommend.size() == 0) {
            return;
        }
        reasonView.setText(novel.recommend.get(0).title);
        // Items past the sixth are ignored. With 4 items, tiles 1 to 4 are bound, and tiles 5 and
        // 6 keep whatever they showed before.
        List<RecommendBlock.RecommendItem> books = novel.recommend.get(0).items;
        if (books.size() > 0) {
            book1.bindRecommendedBook(books.get(0));
        }
        if (books.size() > 1) {
            book2.bindRecommendedBook(books.get(1));
        }
        if (books.size() > 2) {
            book3.bindRecommendedBook(books.get(2));
        }
        if (books.size() > 3) {
            book4.bindRecommendedBook(books.get(3));
        }
        if (books.size() > 4) {
            book5.bindRecommendedBook(books.get(4));
        }
        if (books.size() > 5) {
            book6.bindRecommendedBook(books.get(5));
        }
    }
}
