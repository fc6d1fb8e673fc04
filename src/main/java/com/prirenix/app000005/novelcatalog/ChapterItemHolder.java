/*
 * Per-row holder for catalog rows; onClick reads its chapter from the row tag.
 */
package com.prirenix.app000005.novelcatalog;

import android.widget.TextView;

import com.prirenix.app000005.model.ChapterInfo;

class ChapterItemHolder {
    ChapterInfo chapter;
    TextView titleView;
    TextView statusView;
}
