/*
 * Caches the single text view that shows the introduction.
 */
package com.prirenix.app000005.noveldetail;

import android.widget.TextView;

class NovelDetailIntroductionHolder {
    TextView introductionTextView;
}
