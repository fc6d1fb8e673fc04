/*
 * Caches the views of one channel row so each is looked up only once. A row has a title and four
 * novel slots of identical shape, each with a name, author, introduction, tag, cover and two audio
 * views.
 */
package com.prirenix.app000005.essence.channel;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class ChannelViewHolder {
    TextView titleTextView;
    TextView novel1NameTextView;
    TextView novel1AuthorTextView;
    TextView novel1IntroductionTextView;
    TextView novel1TagTextView;
    ImageView novel1CoverImageView;
    /**
     * The audio separator and image are held as plain Views, so without a cast only generic View
     * properties such as visibility can be set on them.
     */
    View novel1AudioSeparatorView;
    View novel1AudioImageView;

    TextView novel2NameTextView;
    TextView novel2AuthorTextView;
    TextView novel2IntroductionTextView;
    TextView novel2TagTextView;
    ImageView novel2CoverImageView;
    View novel2AudioSeparatorView;
    View novel2AudioImageView;

    TextView novel3NameTextView;
    TextView novel3AuthorTextView;
    TextView novel3IntroductionTextView;
    TextView novel3TagTextView;
    ImageView novel3CoverImageView;
    View novel3AudioSeparatorView;
    View novel3AudioImageView;

    TextView novel4NameTextView;
    TextView novel4AuthorTextView;
    TextView novel4IntroductionTextView;
    TextView novel4TagTextView;
    ImageView novel4CoverImageView;
    View novel4AudioSeparatorView;
    View novel4AudioImageView;
}
