/*
 * Holds direct references to the child views of one comment row, looked up once in the constructor
 * from the row's root view so the code that fills the row can reach them without searching the
 * view tree again. The fields are package-private and carry no logic; other code in this package
 * reads and sets them directly. One holder matches one inflated row, and its fields stay tied to
 * that row's views.
 */
package com.prirenix.app000005.novelcomments;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirenix.app000005.R;
import com.prirenix.app000005.common.widget.roundedimageview.CircleImageView;

/**
 * 评论列表项的 viewHolder
 */
class CommentItemHolder {
    CircleImageView avatarImage;   // 用户头像
    TextView userNameText;         // 用户名
    RatingBar ratingBar;           // 用户评分
    TextView commentText;          // 用户评论
    TextView timeText;             // 评论时间
    TextView likeButton;           // 赞
    View divider;

        /**
         * Separate containers for the user's own comment block and for the author's reply block,
         * along with the reply's text, time and divider.
         */
        RelativeLayout userCommentLayout;
        LinearLayout authorCommentLayout;
        TextView authorCommentText;
        TextView authorCommentTimeText;
        TextView levelText;
        View authorCommentDivider;
        TextView mineVipText;
        TextView rewardText;
        TextView commentCountText;
        ImageView essenceIcon;
        ImageView topIcon;

        TextView authorIconText;
        TextView novelAuthorText;

        LinearLayout replyLayout;

    /**
     * Each findViewById returns null when the row's layout has no view with that id, and each cast
     * throws ClassCastException if the view found is of another type, so the layout must match
     * these ids and types.
     */
    public CommentItemHolder(View itemView) {
        this.avatarImage = (CircleImageView) itemView.findViewById(R.id.comments_item_user_avatar_image_view);
        this.userNameText = (TextView) itemView.findViewById(R.id.comments_item_user_name_text_view);
        this.ratingBar = (RatingBar) itemView.findViewById(R.id.comments_item_rating_bar);
        this.commentText = (TextView) itemView.findViewById(R.id.comments_item_comments_text_view);
        this.timeText = (TextView) itemView.findViewById(R.id.comments_item_time_text_view);
        this.likeButton = (TextView) itemView.findViewById(R.id.comments_item_like_button);
        this.divider = itemView.findViewById(R.id.comments_item_divider);
        mineVipText = (TextView) itemView.findViewById(R.id.iv_mine_vip);
        this.rewardText = (TextView) itemView.findViewById(R.id.tv_reward);
        this.userCommentLayout = (RelativeLayout) itemView.findViewById(R.id.rl_user_comment);
        this.authorCommentLayout = (LinearLayout) itemView.findViewById(R.id.ll_author_comment);
        this.authorCommentText = (TextView) itemView.findViewById(R.id.tv_author_comment);
        this.authorCommentTimeText = (TextView) itemView.findViewById(R.id.tv_author_comment_time);
        this.levelText = (TextView) itemView.findViewById(R.id.tv_lv_level);
        this.authorCommentDivider = itemView.findViewById(R.id.view_line_author_comment);
        this.commentCountText = (TextView) itemView.findViewById(R.id.tv_comment_num);
        this.essenceIcon = (ImageView) itemView.findViewById(R.id.iv_essence_comment);
        this.topIcon = (ImageView) itemView.findViewById(R.id.iv_top);

        this.authorIconText = (TextView) itemView.findViewById(R.id.iv_author_icon);
        this.novelAuthorText = (TextView) itemView.findViewById(R.id.novel_author_tv);

        // Container for the replies shown under the comment.
        this.replyLayout = (LinearLayout) itemView.findViewById(R.id.reply_ll);
    }
}
