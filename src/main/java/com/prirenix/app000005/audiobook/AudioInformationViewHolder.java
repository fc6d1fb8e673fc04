/*
 * Shows the book's name, author, anchor and summary in one RecyclerView row. create inflates the
 * layout, the constructor caches the four text views, and bind copies the matching NovelInfo
 * fields into them.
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

class AudioInformationViewHolder extends RecyclerView.ViewHolder {

    static AudioInformationViewHolder create(Context context, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.audio_book_item_audio_information, parent, false);
        return new AudioInformationViewHolder(view);
    }

    TextView nameView;

    TextView authorView;
    TextView zhuboView;
    TextView introView;

    AudioInformationViewHolder(View itemView) {
        super(itemView);
        nameView = (TextView) itemView.findViewById(R.id.book_name_text_view);
        authorView = (TextView) itemView.findViewById(R.id.auth_text_view);
        zhuboView = (TextView) itemView.findViewById(R.id.zhubo_text_view);
        introView = (TextView) itemView.findViewById(R.id.book_introduction_text_view);
    }

    /**
     * Fields are set as plain text without Html.fromHtml, so any markup shows literally, unlike in
     * AudioBookItemView.
     */
    void bind(AudioBookActivity activity, NovelInfo novel) {
        nameView.setText(novel.novelName);
        authorView.setText(novel.authorName);
        zhuboView.setText(novel.anchor);
        introView.setText(novel.summary);
    }
}
