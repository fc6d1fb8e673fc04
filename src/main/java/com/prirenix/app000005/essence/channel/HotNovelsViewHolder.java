/*
 * Holds one hot-novels row's views. The first novel is fully described, while the next three show
 * only a cover and a name.
 */
package com.prirenix.app000005.essence.channel;

import android.widget.ImageView;
import android.widget.TextView;

class HotNovelsViewHolder {
    TextView titleTextView;
    ImageView novel1CoverImageView;
    TextView novel1NameTextView;
    TextView novel1AuthorTextView;
    TextView novel1IntroductionTextView;
    TextView novel1TagTextView;
    ImageView novel2CoverImageView;
    TextView novel2NameTextView;
    ImageView novel3CoverImageView;
    TextView novel3NameTextView;
    ImageView novel4CoverImageView;
    TextView novel4NameTextView;
}
