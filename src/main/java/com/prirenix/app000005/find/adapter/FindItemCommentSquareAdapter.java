/*
 * Fills the find_item_comment_square layout from one CommentItem and returns the comment's schema.
 * The base adapter routes that schema when the row is tapped.
 */
package com.prirenix.app000005.find.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirenix.app000005.R;
import com.prirenix.app000005.common.utils.ImageLoader;
import com.prirenix.app000005.find.model2.FindChannel;

/**
 * The find page's horizontal list of comments: avatar, user, text and the novel's name.
 */
public class FindItemCommentSquareAdapter extends FindItemAdapter<FindChannel.CommentItem> {

    public FindItemCommentSquareAdapter(Context context) {
        super(context, R.layout.find_item_comment_square);
    }

    @Override
    String bind(View view, FindChannel.CommentItem comment) {
        // Each of the four views is set on every bind, so a recycled row carries nothing from the
        // comment it showed before.
        ImageLoader.loadImage((ImageView) view.findViewById(R.id.iv_find_item_comment_avatar), comment.avatarUrl,
                R.drawable.default_user_head_view);
        ((TextView) view.findViewById(R.id.tv_find_item_comment_user)).setText(comment.userName);
        ((TextView) view.findViewById(R.id.tv_find_item_comment_content)).setText(comment.content);
        ((TextView) view.findViewById(R.id.tv_find_item_comment_novel)).setText(comment.novelName);
        // A tap routes the comment's schema, not a link to the novel named in the row.
        return comment.schema;
    }
}
