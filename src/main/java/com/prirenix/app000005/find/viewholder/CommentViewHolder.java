/*
 * Holds references to the child views of one comment list item. The constructor looks them up once
 * by id, so binding code can reuse the fields instead of searching the hierarchy again. Every
 * field is public and assigned only in the constructor. A field stays null when the given view has
 * no child with that id, so one holder class can serve layouts that leave some parts out.
 */
package com.prirenix.app000005.find.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirenix.app000005.R;
import com.prirenix.app000005.common.widget.roundedimageview.CircleImageView;

public class CommentViewHolder {
    public TextView authorName;
    public TextView chapterText;
    public TextView clickNum;
    public TextView commentNum;
    public TextView commentText;
    public TextView godComment;
    public TextView levelText;
    public TextView likeButton;
    public CircleImageView avatarImage;
    public TextView novelName;
    public TextView rewardText;
    public ImageView novelCover;
    public TextView spreadRetract;
    public RatingBar ratingBar;
    public TextView timeText;
    public ImageView topIcon;
    public TextView userName;
    public TextView vipIcon;
    public RelativeLayout novelLayout;

    /**
     * The view should be the inflated item root. Each assignment relies on findViewById's generic
     * return type, so a child of a different class than its field throws ClassCastException here.
     */
    public CommentViewHolder(View view) {
        avatarImage = view.findViewById(R.id.comments_item_user_avatar_image_view);
        userName = view.findViewById(R.id.comments_item_user_name_text_view);
        ratingBar = view.findViewById(R.id.comments_item_rating_bar);
        commentText = view.findViewById(R.id.comments_item_comments_text_view);
        timeText = view.findViewById(R.id.comments_item_time_text_view);
        likeButton = view.findViewById(R.id.comments_item_like_button);
        vipIcon = view.findViewById(R.id.iv_mine_vip);
        rewardText = view.findViewById(R.id.tv_reward);
        chapterText = view.findViewById(R.id.tv_novel_chapter);
        commentNum = view.findViewById(R.id.tv_comment_num);
        topIcon = view.findViewById(R.id.iv_top);
        spreadRetract = view.findViewById(R.id.tv_spread_retract);
        novelLayout = view.findViewById(R.id.rl_novel);
        novelCover = view.findViewById(R.id.novel_back_cover_recommended_novel_4_cover_image_view);
        novelName = view.findViewById(R.id.tv_novel_name);
        authorName = view.findViewById(R.id.tv_author_name);
        clickNum = view.findViewById(R.id.tv_click_num);
        godComment = view.findViewById(R.id.tv_god_comment);
        levelText = view.findViewById(R.id.tv_lv_level);
    }
}
