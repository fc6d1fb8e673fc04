/*
 * Fills a recommendation row with up to six audiobook slots from one EssenceChannel. The
 * constructor wraps each slot's subview in an AudioBookItemView once, and bind is then called per
 * channel. bind shows channel.title as the reason text, passes novel i to slot i+1 and calls
 * Analytics.logOfflineEvent with that novel's schema.
 */
package com.prirenix.app000005.essence.channel;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.prirenix.app000005.R;
import com.prirenix.app000005.audiobook.AudioBookItemView;
import com.prirenix.app000005.common.utils.Analytics;
import com.prirenix.app000005.essence.EssenceChannel;

public class SixAudioBookHolder {

    private Context context;

    private TextView recommendReasonText;
    private AudioBookItemView audioBook1;
    private AudioBookItemView audioBook2;
    private AudioBookItemView audioBook3;
    private AudioBookItemView audioBook4;
    private AudioBookItemView audioBook5;
    private AudioBookItemView audioBook6;

    public SixAudioBookHolder(Context context, View itemView) {
        this.context = context;

        recommendReasonText = (TextView) itemView.findViewById(R.id.recommend_reason_text_view);
        audioBook1 = new AudioBookItemView(itemView.findViewById(R.id.audio_book_1));
        audioBook2 = new AudioBookItemView(itemView.findViewById(R.id.audio_book_2));
        audioBook3 = new AudioBookItemView(itemView.findViewById(R.id.audio_book_3));
        audioBook4 = new AudioBookItemView(itemView.findViewById(R.id.audio_book_4));
        audioBook5 = new AudioBookItemView(itemView.findViewById(R.id.audio_book_5));
        audioBook6 = new AudioBookItemView(itemView.findViewById(R.id.audio_book_6));
    }

    public void bind(EssenceChannel channel) {
        recommendReasonText.setText(channel.title);

        // A slot is bound and logged only when novels is non-null and has an entry at its index.
        // Three novels fill slots one to three and do not touch four to six, and entries from the
        // seventh on are neither shown nor logged.
        if (channel.novels != null && channel.novels.size() > 0) {
            audioBook1.bindBook(channel.novels.get(0));
            Analytics.logOfflineEvent(channel.novels.get(0).schema);
        }

        if (channel.novels != null && channel.novels.size() > 1) {
            audioBook2.bindBook(channel.novels.get(1));
            Analytics.logOfflineEvent(channel.novels.get(1).schema);
        }

        if (channel.novels != null && channel.novels.size() > 2) {
            audioBook3.bindBook(channel.novels.get(2));
            Analytics.logOfflineEvent(channel.novels.get(2).schema);
        }

        if (channel.novels != null && channel.novels.size() > 3) {
            audioBook4.bindBook(channel.novels.get(3));
            Analytics.logOfflineEvent(channel.novels.get(3).schema);
        }

        if (channel.novels != null && channel.novels.size() > 4) {
            audioBook5.bindBook(channel.novels.get(4));
            Analytics.logOfflineEvent(channel.novels.get(4).schema);
        }

        // The logging call sits beside each bind, so each book that is shown is logged once per
        // bind call.
        if (channel.novels != null && channel.novels.size() > 5) {
            audioBook6.bindBook(channel.novels.get(5));
            Analytics.logOfflineEvent(channel.novels.get(5).schema);
        }
    }
}
