/*
 * Holds view references for a reader back-cover page: finished and not-finished markers, novel
 * name, rating bar, like text, a separator, and cover and name views for three recommended novels.
 */
package com.prirenix.app000005.reader;

import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

class BackCoverViewHolder {

    View viewGroup;

    /**
     * Typed as plain View, so only View-level calls such as setVisibility work without a cast.
     */
    View finishedImageView;

    TextView notFinishedTextView;

    TextView novelNameTextView;

    RatingBar ratingBar;

    TextView likeTextView;

    View separatorView;

    ImageView recommendedNovel1CoverImageView;
    ImageView recommendedNovel2CoverImageView;
    ImageView recommendedNovel3CoverImageView;

    TextView recommendedNovel1NameTextView;
    TextView recommendedNovel2NameTextView;
    TextView recommendedNovel3NameTextView;

}
