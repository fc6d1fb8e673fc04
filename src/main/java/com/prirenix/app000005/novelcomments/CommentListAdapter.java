/*
 * Binds a list of Comment objects to rows that show the writer's avatar and badges, the rating or
 * reward, the text, the like count and the first reply, and opens a comment's detail screen for a
 * given position. The like button in every row shares this adapter as its click listener and finds
 * its comment through the position stored in its tag. A successful like updates that Comment, so
 * later binds draw it as liked. The list is replaced as a whole through setComments, and the
 * caller reads it back through getComments to build paged requests.
 */
package com.prirenix.app000005.novelcomments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prirenix.app000005.R;
import com.prirenix.app000005.common.uibase.BaseListAdapter;
import com.prirenix.app000005.common.utils.ActionCallback;
import com.prirenix.app000005.common.utils.ActivityUtils;
import com.prirenix.app000005.common.utils.CommentLikeHelper;
import com.prirenix.app000005.common.utils.ImageLoader;
import com.prirenix.app000005.common.utils.LevelUtils;
import com.prirenix.app000005.common.push.PushRouter;
import com.prirenix.app000005.model.Comment;
import com.prirenix.app000005.noveldetail.CommentViewHolder;
import com.prirenix.app000005.personalcenter.CommentDetailActivity;

import java.util.ArrayList;

class CommentListAdapter extends BaseListAdapter implements
		View.OnClickListener {
	private Context				context;
	private ArrayList<Comment>	comments;

	@Override
	public Object getItem(int position) {
		return getComment(position);
	}

	/**
	 * The context must be an Activity, because openCommentDetail casts it to one to start the
	 * detail screen.
	 */
	CommentListAdapter(Context context) {
		this.context = context;
	}

	ArrayList<Comment> getComments() {
		return comments;
	}

	void setComments(ArrayList<Comment> comments) {
		this.comments = comments;
		refresh();
	}

	@Override
	public int getCount() {
		return comments == null ? 0 : comments.size();
	}

	/**
	 * Like the rest of this adapter, this assumes comments is set and the position is in range.
	 */
	public Comment getComment(int position) {
		return comments.get(position);
	}

    public void openCommentDetail(int position){
        // Does nothing when no comments are loaded or the position is before the start or at or
        // past the end.
        if (comments != null && position >= 0 && comments.size() > position) {
            Intent intent = new Intent();
            intent.putExtra("commentId", comments.get(position).commentId);
            intent.setClass(context, CommentDetailActivity.class);
            // Request code 9999 marks the detail screen's result for the hosting Activity.
            ActivityUtils.startActivityForResult((Activity) context, intent,
                    9999);
        }
    }

	@Override
	public View getView(int position, View view, ViewGroup viewGroup) {
		if (view == null) {
			view = LayoutInflater.from(context).inflate(
					R.layout.novel_detail_activity_comments_item, viewGroup, false);
			CommentItemHolder holder = new CommentItemHolder(view);

            holder.userNameText.getPaint().setFakeBoldText(true);
			// Set once per inflated row; which comment a click refers to is read from the tag that
			// each bind writes.
			holder.likeButton.setOnClickListener(this);

			view.setTag(holder);
		}

		final Comment comment = getComment(position);
		CommentItemHolder holder = (CommentItemHolder) view.getTag();
		// Set on every bind, so a recycled row does not keep the last row's hidden divider.
		holder.divider.setVisibility(position == getCount() - 1 ? View.INVISIBLE : View.VISIBLE);

		// A pinned comment hides the essence icon even if it is also flagged as essence.
		if (comment.isTop == 1) {
			holder.topIcon.setVisibility(View.VISIBLE);
			holder.essenceIcon.setVisibility(View.GONE);
		} else {
			holder.topIcon.setVisibility(View.GONE);

			if (comment.isEssence == 1) {
				holder.essenceIcon.setVisibility(View.VISIBLE);
			} else {
				holder.essenceIcon.setVisibility(View.GONE);
			}
		}

		ImageLoader.loadImage(holder.avatarImage, comment.headImgUrl, R.drawable.default_user_head_view);
        // A new listener is made on each bind so it routes to the schema of the comment the row
        // shows now, not the one it showed before reuse.
        holder.avatarImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PushRouter.route(context, comment.userSchema);
            }
        });
		holder.userNameText.setText(comment.userName);
		holder.ratingBar.setRating(comment.score);
		holder.commentText.setText(comment.content);
		holder.timeText.setText(comment.timeStr);
		holder.likeButton.setTag(position);
        holder.likeButton.setText(Integer.toString(comment.zanNum));

        // The level appears only as a background icon, e.g. lvLevel 3 uses
        // LevelUtils.getLevelIcon(3); a background of 0 removes the icon from a reused row.
        holder.levelText.setText("");
        if (comment.lvLevel > 0) {
            holder.levelText.setBackgroundResource(LevelUtils.getLevelIcon(comment.lvLevel));
        } else {
            holder.levelText.setBackgroundResource(0);
        }

		if (comment.zan == 1) {
			holder.likeButton.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.common_like_button_checked, 0, 0, 0);
		} else {
			holder.likeButton.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.common_like_button_not_checked, 0, 0, 0);
		}

		// A comment by an author gets the author badge and a width-3 border in one color, instead
		// of the level and VIP badges; otherwise a userLevel of 2 shows "VIP2" with a border in
		// another color, and 0 shows no border.
		if (comment.isAuthor > 0) {
			holder.levelText.setVisibility(View.GONE);
			holder.mineVipText.setVisibility(View.GONE);
			holder.authorIconText.setVisibility(View.VISIBLE);

			holder.avatarImage.setBorderColor(context.getResources().getColor(R.color.c_ef3a3a));
			holder.avatarImage.setBorderWidth(3);
		} else {
			holder.levelText.setVisibility(View.VISIBLE);
			holder.authorIconText.setVisibility(View.GONE);
			holder.novelAuthorText.setVisibility(View.GONE);

			if (comment.userLevel > 0) {
				holder.mineVipText.setVisibility(View.VISIBLE);
				holder.mineVipText.setText("VIP" + comment.userLevel);

				holder.avatarImage.setBorderColor(context.getResources().getColor(R.color.c_ffc821));
				holder.avatarImage.setBorderWidth(3);
			} else {
				holder.mineVipText.setVisibility(View.GONE);

				holder.avatarImage.setBorderWidth(0);
			}
		}

		// Checked after the author branch, which can hide novelAuthorText, so this flag decides
		// its final visibility.
		if (comment.isNovelAuthor > 0) {
			holder.novelAuthorText.setVisibility(View.VISIBLE);
		} else {
			holder.novelAuthorText.setVisibility(View.GONE);
		}
		
		// INVISIBLE rather than GONE keeps the space of whichever of rating and reward is hidden,
		// so the row layout does not shift.
		if (comment.reward > 0){
            holder.ratingBar.setVisibility(View.INVISIBLE);
            holder.rewardText.setVisibility(View.VISIBLE);
            holder.rewardText.setText("打赏" + comment.reward + "书豆");
        } else {
            holder.ratingBar.setVisibility(View.VISIBLE);
            holder.rewardText.setVisibility(View.INVISIBLE);
        }
		
		// The reply view is inflated at most once per row and found again here on reuse, so it is
		// null until this row first binds an author reply.
		View commentDetailView = holder.replyLayout.findViewById(R.id.book_detail_comment_item);
		if (comment.replys != null && comment.replys.size() != 0) {
			// Only the first reply is shown: if its author flag is set it goes into the inflated
			// reply view, otherwise into the plain reply block. Either way the comment text is cut
			// to 2 lines, compared with 5 when there is no reply.
			if (comment.replys.get(0).isAuthor > 0) {
				holder.authorCommentLayout.setVisibility(View.GONE);
				holder.commentText.setMaxLines(2);

				if (commentDetailView == null) {
					commentDetailView = LayoutInflater.from(context).inflate(
							R.layout.view_book_detail_comment_detail_item, null);
					commentDetailView.setTag(new CommentViewHolder(context, commentDetailView));
					holder.replyLayout.addView(commentDetailView);
				}

				commentDetailView.setVisibility(View.VISIBLE);
				CommentViewHolder commentHolder = (CommentViewHolder) commentDetailView
						.getTag();
				commentHolder.bind(comment.replys.get(0));
			} else {
				if (commentDetailView != null) {
					commentDetailView.setVisibility(View.GONE);
				}

                Comment authorComment = comment.replys.get(0);
				holder.authorCommentLayout.setVisibility(View.VISIBLE);
				holder.authorCommentText.setText(authorComment.content);
                holder.authorCommentTimeText.setText(authorComment.timeStr);
				holder.commentText.setMaxLines(2);
			}
		} else {
			if (commentDetailView != null) {
				commentDetailView.setVisibility(View.GONE);
			}
			holder.authorCommentLayout.setVisibility(View.GONE);
			holder.commentText.setMaxLines(5);
		}

		if (comment.replyNum > 0) {
			holder.commentCountText.setText("" + comment.replyNum);
		} else {
			holder.commentCountText.setText("");
		}

		return view;
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();

		if (id == R.id.comments_item_like_button) {
			// The position is written into the tag during getView, so anything other than an
			// Integer is ignored.
			if (Integer.class.isInstance(view.getTag())) {
				final Integer position = (Integer) view.getTag();

				CommentLikeHelper.likeComment(getComment(position).commentId,
						(TextView) view, "1",
						new ActionCallback() {
							@Override
							public void onSuccess() {
								// Updating the model makes later binds of this row draw the liked
								// icon and the raised count.
								getComment(position).zan = 1;
                                getComment(position).zanNum++;
							}
						});
			}
		}
	}

	/**
	 * There is one row type, so every recycled view comes from the same layout and carries a
	 * CommentItemHolder tag.
	 */
	@Override
	public int getItemViewType(int position) {
		return 0;
	}

	@Override
	public int getViewTypeCount() {
		return 1;
	}
}
