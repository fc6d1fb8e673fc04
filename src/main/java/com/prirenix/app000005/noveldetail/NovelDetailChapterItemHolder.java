/*
 * Caches one chapter row's views together with the Chapter object currently bound to that row.
 */
package com.prirenix.app000005.noveldetail;

import android.view.View;
import android.widget.TextView;

import com.prirenix.app000005.bean.Chapter;

class NovelDetailChapterItemHolder {
    TextView chapterTitleTextView;
    TextView chapterWordsCountTextView;
    View chapterAudioImageView;
    Chapter chapter;
}
