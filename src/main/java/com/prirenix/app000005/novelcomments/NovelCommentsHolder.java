/*
 * Caches the views of one comment row so NovelCommentsAdapter binds recycled rows without looking
 * each view up again.
 */
package com.prirenix.app000005.novelcomments;

import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

class NovelCommentsHolder {
    ImageView userAvatarImageView;
    TextView userNameTextView;
    RatingBar ratingBar;
    TextView commentsTextView;
    TextView timeTextView;
    TextView likeButton;
    View itemDivider;
}
