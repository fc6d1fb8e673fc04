package com.prirenix.app000005.search;

import android.widget.ImageView;
import android.widget.TextView;

import com.prirenix.app000005.model.NovelInfo;

class SearchItemHolder
{
	ImageView coverImage;
	TextView nameText;
	TextView tagText;
	TextView authorText;
	TextView introText;

	/**
	 * Updated on every bind, so a recycled row's click routes to the book it currently shows.
	 */
	NovelInfo book;
}
