/*
 * Shows a list of comments by filling a recycled row layout with each comment's avatar, name,
 * rating, text, elapsed time, like count and divider. Each row's views are looked up through a
 * holder stored as the row's tag. setData replaces the list and triggers a redraw, and getCount
 * treats a null list as empty, so getItem and getView run only after data is set. The adapter is
 * the one click listener for every like button; each button carries its comment's id as a tag, and
 * onClick passes that id and the button to ZanUtil.
 */
package com.prirenix.app000005.novelcomments;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.prirenix.app000005.R;
import com.prirenix.app000005.bean.Comment;
import com.prirenix.app000005.common.uibase.BaseListAdapter;
import com.prirenix.app000005.common.utils.ImageLoader;
import com.prirenix.app000005.common.utils.TextUtil;
import com.prirenix.app000005.common.utils.ZanUtil;

import java.util.ArrayList;

class NovelCommentsAdapter extends BaseListAdapter implements View.OnClickListener {

    private Context context;
    /**
     * Null until setData is called; getData hands back this same list object.
     */
    private ArrayList<Comment> comments;

    ArrayList<Comment> getData() {
        return comments;
    }

    void setData(ArrayList<Comment> comments) {
        this.comments = comments;
        notifyDataSetChanged();
    }

    NovelCommentsAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so no row is requested before setData.
        return comments == null ? 0 : comments.size();
    }

    @Override
    public Comment getItem(int position) {
        return comments.get(position);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflating and finding views happens only for a new row; the holder kept as the row's
            // tag lets recycled rows skip findViewById.
            convertView = LayoutInflater.from(context).inflate(R.layout.novel_detail_activity_comments_item, parent, false);
            NovelCommentsHolder holder = new NovelCommentsHolder();
            holder.userAvatarImageView = (ImageView) convertView.findViewById(R.id.comments_item_user_avatar_image_view);
            holder.userNameTextView = (TextView) convertView.findViewById(R.id.comments_item_user_name_text_view);
            holder.userNameTextView.getPaint().setFakeBoldText(true);
            holder.ratingBar = (RatingBar) convertView.findViewById(R.id.comments_item_rating_bar);
            holder.commentsTextView = (TextView) convertView.findViewById(R.id.comments_item_comments_text_view);
            // Lifts any line limit set by the layout so the whole comment text shows.
            holder.commentsTextView.setMaxLines(Integer.MAX_VALUE);
            holder.timeTextView = (TextView) convertView.findViewById(R.id.comments_item_time_text_view);
            holder.likeButton = (TextView) convertView.findViewById(R.id.comments_item_like_button);
            // One listener serves every row; which comment was clicked is read from the button's
            // tag at click time.
            holder.likeButton.setOnClickListener(this);
            holder.itemDivider = convertView.findViewById(R.id.comments_item_divider);
            convertView.setTag(holder);
        }
        Comment comment = getItem(position);
        final NovelCommentsHolder holder = (NovelCommentsHolder) convertView.getTag();
        // Recycled views must have their divider state reset for every position
        holder.itemDivider.setVisibility(position == getCount() - 1 ? View.INVISIBLE : View.VISIBLE);
        ImageLoader.load(holder.userAvatarImageView, R.drawable.common_avator_default, comment.avatarUrl);
        holder.userNameTextView.setText(comment.userName);
        holder.ratingBar.setRating(comment.rating);
        holder.commentsTextView.setText(comment.comments);
        holder.timeTextView.setText(TextUtil.formatPassedDate(comment.createTime));
        // The tag is rewritten on every bind, so a recycled button always points at the comment it
        // now shows.
        holder.likeButton.setTag(comment.id);
        holder.likeButton.setText(Integer.toString(comment.likeCount));
        // A like value of 1 shows the checked icon; any other value shows the unchecked one.
        if (comment.like == 1) {
            holder.likeButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.common_like_button_checked, 0, 0, 0);
        } else {
            holder.likeButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.common_like_button_not_checked, 0, 0, 0);
        }
        return convertView;
    }

    @Override
    public int getItemViewType(int position) {
        // A single row layout for every position means any recycled view fits any row.
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.comments_item_like_button:
                // The click does nothing unless the tag is a String, for example when the comment
                // id is null.
                if (String.class.isInstance(v.getTag())) {
                    String commentId = (String) v.getTag();
                    ZanUtil.zan(commentId, (TextView) v);
                }
                break;
        }
    }
}
