/*
 * Caches one catalog row's title and price views, together with the Chapter the row currently
 * shows.
 */
package com.prirenix.app000005.novelcatalog;

import android.widget.TextView;

import com.prirenix.app000005.bean.Chapter;

class NovelCatalogItemHolder {
    Chapter chapter;
    TextView titleTextView;
    TextView priceTextView;
}
