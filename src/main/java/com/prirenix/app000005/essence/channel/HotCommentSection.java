/*
 * Builds a vertical list of novel cards for one essence channel, each showing a long comment above
 * the novel's cover, name, tag, author and short intro. bind sets the channel title, clears the
 * list, copies the channel's extra text and title onto every novel and then calls addCommentView
 * once per novel. Each card's click listener reads those copied values back for an analytics event
 * and then routes by the novel's schema.
 */
package com.prirenix.app000005.essence.channel;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirenix.app000005.R;
import com.prirenix.app000005.common.OnNoRepeatClickListener;
import com.prirenix.app000005.common.push.PushRouter;
import com.prirenix.app000005.common.utils.ImageLoader;
import com.prirenix.app000005.essence.EssenceChannel;
import com.prirenix.app000005.model.NovelInfo;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class HotCommentSection {

    /**
     * Taken from the host view and used both to inflate item layouts and as the context for
     * analytics and routing.
     */
    Context context;

    TextView titleView;
    LinearLayout listLayout;

    public HotCommentSection(View view) {
        context = view.getContext();
        titleView = (TextView) view.findViewById(R.id.reader_hot_comment_title_text_view);
        listLayout = (LinearLayout) view.findViewById(R.id.ll_list);
    }

    /**
     * Can be called again on the same section, since it clears the list before filling it; a null
     * or empty novel list leaves only the title and no rows.
     */
    public void bind(EssenceChannel channel) {
        titleView.setText(channel.title);
        // Without this, rebinding would append a second copy of every card below the old ones.
        listLayout.removeAllViews();
        if (channel.novels != null && channel.novels.size() > 0) {
            for (final NovelInfo novel : channel.novels) {
                // Writes into the shared NovelInfo objects themselves, so any other holder of
                // these novels sees the changed note and remarks.
                novel.note = channel.extraText;
                novel.remarks=channel.title;
                addCommentView(novel);
            }
        }
    }

    /**
     * 精华频道item
     */
    void addCommentView(final NovelInfo novel) {
        // Inflated with a null parent, so the layout parameters come from the list's addView at
        // the end, not from the item's XML root.
        View itemView = LayoutInflater.from(context).inflate(R.layout.essence_fragment_list_reader_hot_comment_item, null);
        TextView commentView = (TextView) itemView.findViewById(R.id.tv_comment);
        RelativeLayout novelView = (RelativeLayout) itemView.findViewById(R.id.novel_view);
        ImageView coverImageView = (ImageView) novelView.findViewById(R.id.novel_cover_image_view);
        TextView nameView = (TextView) novelView.findViewById(R.id.novel_name_text_view);
        TextView tagView = (TextView) novelView.findViewById(R.id.novel_tag_text_view);
        TextView authorView = (TextView) novelView.findViewById(R.id.novel_author_text_view);
        TextView introView = (TextView) novelView.findViewById(R.id.novel_introduction_text_view);
        View separatorView = novelView.findViewById(R.id.novel_author_audio_separator_view);
        View audioImageView = novelView.findViewById(R.id.novel_audio_image_view);
        TextView comicHintView = (TextView) novelView.findViewById(R.id.tv_comic_hint);

        commentView.setText(novel.longComment);
        ImageLoader.load(coverImageView, novel.pic, R.drawable.common_image_not_loaded_70_90);
        nameView.setText(novel.novelName);
        tagView.setText(novel.tagName);
        authorView.setText(novel.authorName);
        introView.setText(novel.shortComment);
        // Only the value 1 shows the audio marker; any other value hides it with INVISIBLE, which
        // keeps the space so the author line does not shift.
        if (novel.futureHasAudio == 1) {
            separatorView.setVisibility(View.VISIBLE);
            audioImageView.setVisibility(View.VISIBLE);
        } else {
            separatorView.setVisibility(View.INVISIBLE);
            audioImageView.setVisibility(View.INVISIBLE);
        }

        coverImageView.setTag(novel);
        nameView.setTag(novel);
        tagView.setTag(novel);
        authorView.setTag(novel);
        introView.setTag(novel);
        novelView.setTag(novel);

        // Null or empty picBottomText hides the hint with GONE so it takes no space; otherwise the
        // text is shown.
        if (TextUtils.isEmpty(novel.picBottomText)) {
            comicHintView.setVisibility(View.GONE);
        } else {
            comicHintView.setVisibility(View.VISIBLE);
            comicHintView.setText(novel.picBottomText);
        }

        // The click logs ESSENCE_CLICK with the channel extra text as "type" and the channel title
        // as "template", both copied in bind, then opens the novel's schema.
        itemView.setOnClickListener(new OnNoRepeatClickListener() {
            @Override
            public void onNoRepeatClick(View v) {
                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put("type", novel.note);
                hashMap.put("template", novel.remarks);
                MobclickAgent.onEvent(context, "ESSENCE_CLICK", hashMap);
                PushRouter.route(context, novel.schema);
            }
        });
        listLayout.addView(itemView);
    }

}
