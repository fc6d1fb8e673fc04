/*
 * Caches the title TextView of one catalog filter row.
 */
package com.prirenix.app000005.novelcatalog;

import android.widget.TextView;

class NovelCatalogFilterItemHolder {
    TextView titleTextView;
}
