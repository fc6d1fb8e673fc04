/*
 * View holder for a filter grid cell, stored as its tag.
 */
package com.prirenix.app000005.novelcatalog;

import android.widget.TextView;

class FilterItemHolder {
    TextView titleView;
}
