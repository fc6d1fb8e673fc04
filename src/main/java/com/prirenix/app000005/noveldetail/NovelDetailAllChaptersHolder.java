/*
 * Caches the text view of the all-chapters row so binding can reuse it.
 */
package com.prirenix.app000005.noveldetail;

import android.widget.TextView;

class NovelDetailAllChaptersHolder {
    TextView allChaptersTextView;
}
