package com.prirenix.app000005.reader;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Views of the front cover page of a novel in the reader.
 */
class CoverViewHolder {

    View viewGroup;

    ImageView novelCoverImageView;

    TextView novelNameTextView;

    TextView authorTextView;

    TextView authorSeparatorTextView;

    TextView authorSuffixTextView;

    TextView publisherTextView;

    TextView copyrightTextView;

}
