/*
 * Binds one hot-comment row of the novel detail list, or a section with no comment body, and wires
 * its taps. The constructor caches every child view. bind picks the comment by position from
 * novel.hotComments and sets the user, the rating or reward, the like state, the badges, a first
 * reply and the top or essence icons, then installs listeners. A successful like updates the
 * Comment object itself, so a later bind of the same row shows the new count. Taps open comment
 * detail or the full comment list. They also open the comment editor through openWriteComment, but
 * only once the community norm is accepted.
 */
package com.prirenix.app000005.noveldetail;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirenix.app000005.R;
import com.prirenix.app000005.common.OnNoRepeatClickListener;
import com.prirenix.app000005.common.push.PushRouter;
import com.prirenix.app000005.common.utils.ActionCallback;
import com.prirenix.app000005.common.utils.ActivityUtils;
import com.prirenix.app000005.common.utils.CommentLikeHelper;
import com.prirenix.app000005.common.utils.CommunityNormDialog;
import com.prirenix.app000005.common.utils.CommunityUtils;
import com.prirenix.app000005.common.utils.ImageLoader;
import com.prirenix.app000005.common.utils.LevelUtils;
import com.prirenix.app000005.common.widget.roundedimageview.CircleImageView;
import com.prirenix.app000005.model.Comment;
import com.prirenix.app000005.model.NovelInfo;
import com.prirenix.app000005.novelcomments.NovelCommentsActivity;
import com.prirenix.app000005.novelcomments.WriteCommentActivity;
import com.prirenix.app000005.personalcenter.CommentDetailActivity;
import com.umeng.analytics.MobclickAgent;

class CommentHolder {
    /**
     * Used only to inflate and bind the reply view in bind; activity-based calls take the context
     * from the adapter instead.
     */
    private Context context;
    LinearLayout commentHead;
    LinearLayout commentBody;
    TextView writeButton;
    CircleImageView userAvatar;
    TextView userName;
    RatingBar ratingBar;
    TextView content;
    TextView time;
    TextView likeButton;
    View divider;
    TextView vipLabel;
    TextView rewardText;
    RelativeLayout userCommentLayout;
    LinearLayout authorCommentLayout;
    TextView authorComment;
    TextView authorCommentTime;
    View authorLine;
    TextView levelText;
    TextView commentNum;
    LinearLayout commentFoot;
    ImageView essenceIcon;
    ImageView topIcon;
    TextView authorIcon;
    TextView novelAuthorText;
    LinearLayout replyLayout;

    public CommentHolder(Context context, View parent) {
        this.context = context;
        commentHead = (LinearLayout) parent.findViewById(R.id.ll_novel_detail_comment_head);
        commentBody = (LinearLayout) parent.findViewById(R.id.ll_novel_detail_comment_body);
        writeButton = (TextView) parent.findViewById(R.id.novel_detail_write_comments_button);
        userAvatar = (CircleImageView) parent.findViewById(R.id.comments_item_user_avatar_image_view);
        userName = (TextView) parent.findViewById(R.id.comments_item_user_name_text_view);
        ratingBar = (RatingBar) parent.findViewById(R.id.comments_item_rating_bar);
        content = (TextView) parent.findViewById(R.id.comments_item_comments_text_view);
        time = (TextView) parent.findViewById(R.id.comments_item_time_text_view);
        likeButton = (TextView) parent.findViewById(R.id.comments_item_like_button);
        divider = parent.findViewById(R.id.comments_item_divider);
        vipLabel = (TextView) parent.findViewById(R.id.iv_mine_vip);
        rewardText = (TextView) parent.findViewById(R.id.tv_reward);
        userCommentLayout = (RelativeLayout) parent.findViewById(R.id.rl_user_comment);
        authorCommentLayout = (LinearLayout) parent.findViewById(R.id.ll_author_comment);
        authorComment = (TextView) parent.findViewById(R.id.tv_author_comment);
        authorCommentTime = (TextView) parent.findViewById(R.id.tv_author_comment_time);
        authorLine = parent.findViewById(R.id.view_line_author_comment);
        levelText = (TextView) parent.findViewById(R.id.tv_lv_level);
        commentNum = (TextView) parent.findViewById(R.id.tv_comment_num);
        commentFoot = (LinearLayout) parent.findViewById(R.id.ll_novel_detail_comment_foot);
        essenceIcon = (ImageView) parent.findViewById(R.id.iv_essence_comment);
        topIcon = (ImageView) parent.findViewById(R.id.iv_top);
        authorIcon = (TextView) parent.findViewById(R.id.iv_author_icon);
        novelAuthorText = (TextView) parent.findViewById(R.id.novel_author_tv);

        // Holds at most one lazily inflated reply view, which is reused across binds of this
        // holder.
        replyLayout = (LinearLayout)parent.findViewById(R.id.reply_ll);


    }

    /**
     * position is an index into novel.hotComments. A negative position shows only the section head
     * and foot, with no comment body.
     */
    public void bind(final NovelDetailAdapter adapter, final NovelInfo novel, int position) {
        if (position >= 0) {
            // With three hot comments, position 0 shows the head, position 2 shows the foot and
            // position 1 shows neither, so the rows read as one block.
            commentHead.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
            commentBody.setVisibility(View.VISIBLE);
            commentFoot.setVisibility(position == novel.hotComments.size()-1 ? View.VISIBLE : View.GONE);

            final Comment comment = novel.hotComments.get(position);

            userName.getPaint().setFakeBoldText(true);
            commentBody.setOnClickListener(new OnNoRepeatClickListener() {
                @Override
                public void onNoRepeatClick(View v) {
                    Intent intent = new Intent();
                    intent.putExtra("commentId", comment.commentId);
                    intent.setClass(adapter.activity, CommentDetailActivity.class);
                    // Opens comment detail for a result with request code 9999, so the result
                    // returns to the adapter's activity under that code.
                    ActivityUtils.startActivityForResult(adapter.activity, intent, 9999);
                }
            });
            likeButton.setOnClickListener(new OnNoRepeatClickListener() {
                @Override
                public void onNoRepeatClick(View v) {
                    // The tapped TextView is handed to CommentLikeHelper. The callback only marks
                    // the model as liked and adds one to zanNum, so the next bind draws the
                    // checked icon and the new count.
                    CommentLikeHelper.likeComment(comment.commentId, (TextView) v, "1", new ActionCallback() {
                        @Override
                        public void onSuccess() {
                            comment.zan = 1;
                            comment.zanNum++;
                        }
                    });

                }
            });
            ImageLoader.loadImage(userAvatar, comment.headImgUrl, R.drawable.default_user_head_view);
            userAvatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PushRouter.route(adapter.activity, comment.userSchema);
                }
            });
            userName.setText(comment.userName);
            ratingBar.setRating(comment.score);
            content.setText(comment.content);
            time.setText(comment.timeStr);
            likeButton.setText(Integer.toString(comment.zanNum));

            // The level badge is drawn as a background with empty text. Resource 0 clears the
            // background when lvLevel is 0 or less, so a badge from a recycled row does not
            // linger.
            levelText.setText("");
            if (comment.lvLevel > 0) {
                levelText.setBackgroundResource(LevelUtils.getLevelBadge(comment.lvLevel));
            } else {
                levelText.setBackgroundResource(0);
            }
            if (comment.zan == 1) {
                likeButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.common_like_button_checked, 0, 0, 0);
            } else {
                likeButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.common_like_button_not_checked, 0, 0, 0);
            }
            // Comment authors get the author icon and a border of width 3, with the level and VIP
            // label hidden. Other users show the level badge. When userLevel is above 0 they also
            // get a VIP label, such as VIP3 for userLevel 3, and a border; otherwise the border
            // width is 0.
            if (comment.isAuthor > 0) {
                vipLabel.setVisibility(View.GONE);
                levelText.setVisibility(View.GONE);
                authorIcon.setVisibility(View.VISIBLE);
                userAvatar.setBorderColor(adapter.activity.getResources().getColor(R.color.c_ef3a3a));
                userAvatar.setBorderWidth(3);
            } else {
                levelText.setVisibility(View.VISIBLE);
                authorIcon.setVisibility(View.GONE);
                novelAuthorText.setVisibility(View.GONE);
                if (comment.userLevel > 0) {
                    vipLabel.setVisibility(View.VISIBLE);
                    vipLabel.setText("VIP" + comment.userLevel);
                    userAvatar.setBorderColor(adapter.activity.getResources().getColor(R.color.c_ffc821));
                    userAvatar.setBorderWidth(3);
                } else {
                    vipLabel.setVisibility(View.GONE);
                    userAvatar.setBorderWidth(0);
                }
            }

            // This runs after the branch above, so isNovelAuthor decides this label's final
            // visibility for authors and non-authors alike.
            if(comment.isNovelAuthor > 0) {
                novelAuthorText.setVisibility(View.VISIBLE);
            } else {
                novelAuthorText.setVisibility(View.GONE);
            }

            // A positive reward replaces the rating with a reward label; for reward 50 the text is
            // 打赏50书豆. INVISIBLE keeps the rating bar's space in the layout.
            if (comment.reward > 0) {
                ratingBar.setVisibility(View.INVISIBLE);
                rewardText.setVisibility(View.VISIBLE);
                rewardText.setText("打赏" + comment.reward + "书豆");
            } else {
                ratingBar.setVisibility(View.VISIBLE);
                rewardText.setVisibility(View.INVISIBLE);
            }

            // Only the first reply is shown. If its poster isAuthor, it is bound into the inflated
            // reply view and authorCommentLayout is hidden. Otherwise the inflated view is hidden
            // and the reply text and time go into authorCommentLayout. Either way the comment body
            // is cut to 2 lines, against 5 when there is no reply.
            if(comment.replys != null && comment.replys.size() > 0){
                // Looked up by id inside replyLayout, so a view inflated on an earlier bind is
                // reused instead of being added a second time.
                View replyItem = replyLayout.findViewById(R.id.book_detail_comment_item);
                if(comment.replys.get(0).isAuthor > 0) {
                    authorCommentLayout.setVisibility(View.GONE);
                    content.setMaxLines(2);
                    if(null == replyItem){
                        replyItem = LayoutInflater.from(context).inflate(R.layout.view_book_detail_comment_detail_item,null);
                        CommentViewHolder viewHolder = new CommentViewHolder(context,replyItem);
                        // The CommentViewHolder is stored as the view's tag, which the lines below
                        // and later binds read back.
                        replyItem.setTag(viewHolder);
                        replyLayout.addView(replyItem);
                    }
                    replyItem.setVisibility(View.VISIBLE);
                    CommentViewHolder viewHolder = (CommentViewHolder) replyItem.getTag();
                    viewHolder.bind(comment.replys.get(0));
                } else {
                    if(null != replyItem){
                        replyItem.setVisibility(View.GONE);
                    }
                    Comment authorComment = comment.replys.get(0);
                    authorCommentLayout.setVisibility(View.VISIBLE);
                    this.authorComment.setText(authorComment.content);
                    authorCommentTime.setText(authorComment.timeStr);
                    content.setMaxLines(2);
                }
            } else {
                authorCommentLayout.setVisibility(View.GONE);
                // A reply view left from an earlier bind is hidden rather than removed, so it can
                // be reused.
                View oldReplyItem = replyLayout.findViewById(R.id.book_detail_comment_item);
                if(null != oldReplyItem){
                    oldReplyItem.setVisibility(View.GONE);
                }
                content.setMaxLines(5);
            }
            // Any count of 0 or below blanks the text, while 12 shows 12.
            if (comment.replyNum > 0) {
                commentNum.setText(comment.replyNum + "");
            } else {
                commentNum.setText("");//总数为0时，不显示
            }
            // Pinned wins over essence: a comment with isTop 1 and isEssence 1 shows only the top
            // icon.
            if (comment.isTop == 1) {
                topIcon.setVisibility(View.VISIBLE);
                essenceIcon.setVisibility(View.GONE);
            } else {
                topIcon.setVisibility(View.GONE);
                if (comment.isEssence == 1) {
                    essenceIcon.setVisibility(View.VISIBLE);
                } else {
                    essenceIcon.setVisibility(View.GONE);
                }
            }

        }else {
            // With no comment here, the head and foot stay visible so the section title and the
            // link to all comments remain; only the body is hidden.
            commentHead.setVisibility(View.VISIBLE);
            commentBody.setVisibility(View.GONE);
            commentFoot.setVisibility(View.VISIBLE);
        }
        // The foot and write-button listeners are set in both branches, so they work even when no
        // comment body is shown.
        commentFoot.setOnClickListener(new OnNoRepeatClickListener() {
            @Override
            public void onNoRepeatClick(View v) {
                if (novel != null) {
                    Intent intent = new Intent();
                    intent.setClass(adapter.activity, NovelCommentsActivity.class);
                    intent.putExtra("NOVEL_ID", novel.novelId);
                    intent.putExtra("COVER_Url", novel.pic);
                    intent.putExtra("NOVEL_NAME", novel.novelName);
                    intent.putExtra("AUTHOR", novel.authorName);
                    intent.putExtra("NOVEL_RATING", novel.score);
                    intent.putExtra("COMMENT_TYPE", 1);
                    intent.putExtra("LINK", novel.link);
                    adapter.activity.startActivity(intent);
                }
                try {
                    // The event is logged after the activity start, so an analytics failure cannot
                    // stop the navigation. The id comes from the adapter's activity, not from
                    // novel.
                    MobclickAgent.onEvent(adapter.activity, "NOVEL_DETAIL_ALL_COMMIT", adapter.activity.novelId + "");
                } catch (Exception e) {
                    // analytics failures are ignored
                }
            }
        });
        writeButton.setOnClickListener(new OnNoRepeatClickListener() {
            @Override
            public void onNoRepeatClick(View v) {
                if (novel != null) {
                    // If the norm has not been accepted, the norm dialog is shown and the editor
                    // opens only from its confirm callback; nothing else on this path opens it.
                    if (CommunityUtils.hasAcceptedNorm()) {
                        openWriteComment(adapter, novel);
                    } else {
                        CommunityUtils.showNormDialog(adapter.activity, null, new CommunityNormDialog.OnConfirmListener() {
                            @Override
                            public void onConfirm() {
                                openWriteComment(adapter, novel);
                            }
                        });
                    }
                }
                try {
                    MobclickAgent.onEvent(adapter.activity, "NOVEL_DETAIL_WRITE_COMMIT", adapter.activity.novelId + "");
                } catch (Exception e) {
                    // analytics failures are ignored
                }
            }
        });
    }

    /**
     * Builds the editor intent from the novel's id, cover, name, author and score. novel must be
     * non-null, which both callers check before calling.
     */
    private void openWriteComment(NovelDetailAdapter adapter, NovelInfo novel) {
        Intent intent = new Intent();
        intent.setClass(adapter.activity, WriteCommentActivity.class);
        intent.putExtra("NOVEL_ID", novel.novelId);
        intent.putExtra("COVER_URL", novel.pic);
        intent.putExtra("NOVEL_NAME", novel.novelName);
        intent.putExtra("AUTHOR", novel.authorName);
        intent.putExtra("NOVEL_RATING", novel.score);
        adapter.activity.startActivity(intent);
    }
}
