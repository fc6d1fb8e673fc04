/*
 * Per-row holder for a search result view. It keeps the bound Novel so the click handler can read
 * it back from the view's tag.
 */
package com.prirenix.app000005.search;

import android.widget.ImageView;
import android.widget.TextView;

import com.prirenix.app000005.bean.Novel;

class SearchResultHolder {

    Novel novel;

    ImageView coverImageView;

    TextView nameTextView;

    TextView tagTextView;

    TextView authorTextView;

    TextView introductionTextView;

}
