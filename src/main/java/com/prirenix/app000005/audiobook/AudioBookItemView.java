/*
 * Binds one book tile inside a larger layout. The constructor looks up the cover, name, count,
 * tag, author, zhubo and special views once. Then either bindBook fills them from a NovelInfo, or
 * bindRecommendedBook fills them from a recommendation item. Each bind replaces the root's click
 * listener, so a tap routes through PushRouter to the bound entry's schema or link.
 */
package com.prirenix.app000005.audiobook;

import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirenix.app000005.R;
import com.prirenix.app000005.common.push.PushRouter;
import com.prirenix.app000005.common.utils.ImageLoader;
import com.prirenix.app000005.model.NovelInfo;
import com.prirenix.app000005.model.RecommendBlock;

public class AudioBookItemView {

    private View root;
    private ImageView coverView;
    private TextView nameView;
    private TextView countView;
    private TextView tagView;
    private TextView authorView;
    private TextView zhuboView;
    /**
     * Neither bind method sets specialView, so whatever it shows is left to code holding this
     * object.
     */
    public TextView specialView;

    public AudioBookItemView(View view) {
        root = view;
        coverView = (ImageView) view.findViewById(R.id.book_cover_image_view);
        nameView = (TextView) view.findViewById(R.id.book_name_text_view);
        countView = (TextView) view.findViewById(R.id.audio_ji_text_view);
        tagView = (TextView) view.findViewById(R.id.novel_tag_text_view);
        authorView = (TextView) view.findViewById(R.id.novel_author_text_view);
        zhuboView = (TextView) view.findViewById(R.id.novel_zhubo_text_view);
        specialView = (TextView) view.findViewById(R.id.tv_special);
    }

    /**
     * Name, author and anchor go through Html.fromHtml, so markup in those strings is rendered.
     * The tag text is set as-is, and the count gets a fixed suffix appended.
     */
    public void bindBook(final NovelInfo novel) {
        ImageLoader.display(coverView, novel.pic);
        nameView.setText(Html.fromHtml(novel.novelName));
        countView.setText(novel.paragraphNum + "集");
        // Tag, author and zhubo views are null-checked because findViewById returns null when the
        // wrapped layout lacks them. Cover, name and count are used without a check.
        if (tagView != null) {
            tagView.setText(novel.tagName);
        }
        if (authorView != null) {
            authorView.setText(Html.fromHtml(novel.authorName));
        }
        if (zhuboView != null) {
            zhuboView.setText(Html.fromHtml(novel.anchor));
        }

        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PushRouter.route(root.getContext(), novel.schema);
            }
        });
    }

    /**
     * On this path author and zhubo are set to empty text. That clears anything an earlier
     * bindBook left there when the same tile is reused, and the cover falls back to a placeholder
     * drawable.
     */
    public void bindRecommendedBook(final RecommendBlock.RecommendItem item) {
        ImageLoader.display(coverView, item.cover, R.drawable.common_image_not_loaded_70_90);
        nameView.setText(item.name);
        countView.setText(item.paragraphNum + "集");
        if (tagView != null) {
            tagView.setText(item.tagName);
        }
        if (authorView != null) {
            authorView.setText("");
        }
        if (zhuboView != null) {
            zhuboView.setText("");
        }

        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PushRouter.route(root.getContext(), item.link);
            }
        });
    }
}
