/*
 * Caches the detail screen's header views so each is found once: cover image, name, author,
 * status, price, tag, word and read counts, rating, the audio views and the three action buttons.
 */
package com.prirenix.app000005.noveldetail;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

class NovelDetailHeaderHolder {
    ImageView coverImageView;
    TextView nameTextView;
    TextView authorTextView;
    TextView statusTextView;
    TextView priceTextView;
    TextView tagTextView;
    TextView wordsCountTextView;
    TextView readCountTextView;
    RatingBar ratingBar;
    View noRatingTextView;
    View audioImageView;
    View audioSeparator;
    Button continueReadingButton;
    Button addToBookshelfButton;
    Button audioButton;
}
