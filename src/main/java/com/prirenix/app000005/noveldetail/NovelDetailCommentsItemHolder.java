/*
 * Caches the views of one comment row on the detail screen, with the same fields as
 * NovelCommentsHolder.
 */
package com.prirenix.app000005.noveldetail;

import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

class NovelDetailCommentsItemHolder {
    ImageView userAvatarImageView;
    TextView userNameTextView;
    RatingBar ratingBar;
    TextView commentsTextView;
    TextView timeTextView;
    TextView likeButton;
    View itemDivider;
}
