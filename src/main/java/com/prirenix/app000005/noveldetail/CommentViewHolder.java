/*
 * Fills one comment row. The constructor looks up the row's views once, and bind sets the avatar,
 * badges, name, level icon, time and text from a Comment. bind sets the visibility of each badge
 * in every path, so binding the same views again with another comment leaves none of the earlier
 * badge state behind.
 */
package com.prirenix.app000005.noveldetail;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirenix.app000005.R;
import com.prirenix.app000005.common.push.PushRouter;
import com.prirenix.app000005.common.utils.ImageLoader;
import com.prirenix.app000005.common.utils.LevelUtils;
import com.prirenix.app000005.common.widget.roundedimageview.CircleImageView;
import com.prirenix.app000005.model.Comment;
import platform.face.EmojiParser;

public class CommentViewHolder {

    private TextView vipBadge;
    private TextView nameText;
    private TextView levelText;
    private TextView timeText;
    private TextView authorCommentText;
    private CircleImageView avatarImage;
    private TextView authorTag;
    private ImageView essenceIcon;
    private TextView authorIcon;
    private Context context;

    public CommentViewHolder(Context context, View view) {
        this.context = context;
        bindViews(view);
        initViews();
    }

    private void bindViews(View convertView) {
        avatarImage = (CircleImageView) convertView.findViewById(R.id.comments_item_user_avatar_image_view);
        vipBadge = (TextView) convertView.findViewById(R.id.iv_mine_vip);
        nameText = (TextView) convertView.findViewById(R.id.tv_name);
        levelText = (TextView) convertView.findViewById(R.id.tv_lv_level);
        timeText = (TextView) convertView.findViewById(R.id.tv_author_comment_time);
        authorCommentText = (TextView) convertView.findViewById(R.id.tv_author_comment);
        authorTag = (TextView) convertView.findViewById(R.id.novel_author_tv);
        essenceIcon = (ImageView) convertView.findViewById(R.id.iv_essence_comment);
        authorIcon = (TextView) convertView.findViewById(R.id.iv_author_icon);
    }

    private void initViews() {

    }

    public void bind(final Comment comment) {
        ImageLoader.load(avatarImage, comment.headImgUrl, R.drawable.default_user_head_view);
        avatarImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PushRouter.route(context, comment.userSchema);
            }
        });

        // isEssence, isAuthor, isNovelAuthor and userLevel act as flags: any value above 0 turns
        // the feature on.
        if (comment.isEssence > 0) {
            essenceIcon.setVisibility(View.VISIBLE);
        } else {
            essenceIcon.setVisibility(View.GONE);
        }

        // An author comment hides the VIP and level views, shows the author icon and gets a border
        // of width 3 in c_ef3a3a. Other comments show the level view. With userLevel above 0 they
        // also get a VIP badge, for example "VIP2" for level 2, and a c_ffc821 border; otherwise
        // the border width is 0.
        if (comment.isAuthor > 0) {
            vipBadge.setVisibility(View.GONE);
            levelText.setVisibility(View.GONE);
            authorIcon.setVisibility(View.VISIBLE);
            avatarImage.setBorderColor(context.getResources().getColor(R.color.c_ef3a3a));
            avatarImage.setBorderWidth(3);
        } else {
            authorTag.setVisibility(View.GONE);
            levelText.setVisibility(View.VISIBLE);
            authorIcon.setVisibility(View.GONE);
            if (comment.userLevel > 0) {
                vipBadge.setVisibility(View.VISIBLE);
                vipBadge.setText("VIP" + comment.userLevel);
                avatarImage.setBorderColor(context.getResources().getColor(R.color.c_ffc821));
                avatarImage.setBorderWidth(3);
            } else {
                vipBadge.setVisibility(View.GONE);
                avatarImage.setBorderWidth(0);
            }
        }
        // Runs after both branches, so authorTag's final visibility depends only on isNovelAuthor,
        // and the GONE set in the non-author branch is overwritten.
        if (comment.isNovelAuthor > 0) {
            authorTag.setVisibility(View.VISIBLE);
        } else {
            authorTag.setVisibility(View.GONE);
        }

        nameText.setText(comment.userName);
        // The text is cleared because the level shows only as the background icon from LevelUtils.
        // A level of 0 or less sets resource 0, which removes any icon left from an earlier bind.
        levelText.setText("");
        if (comment.lvLevel > 0) {
            levelText.setBackgroundResource(LevelUtils.getLevelIcon(comment.lvLevel));
        } else {
            levelText.setBackgroundResource(0);
        }
        timeText.setText(comment.timeStr);
        // Without a reply target, the content goes through EmojiParser alone. With one, a 回复
        // prefix with the name in grey is built as HTML, and the name goes through htmlEncode so
        // characters such as < show literally. The parsed content is then appended after it.
        if (TextUtils.isEmpty(comment.replyUserName)) {
            authorCommentText.setText(EmojiParser.getInstance().parse(context, comment.content));
        } else {
            String replyText = "回复<font color='#999999'>" + TextUtils.htmlEncode(comment.replyUserName) + "</font>：";
            authorCommentText.setText(Html.fromHtml(replyText));
            authorCommentText.append(EmojiParser.getInstance().parse(context, comment.content));
        }
    }
}
