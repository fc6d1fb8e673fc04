/*
 * Pairs an index with a ChapterListResponse chapter list.
 */
package com.prirenix.app000005.speech;

import com.prirenix.app000005.reader.page.ChapterListResponse;

/**
 * 阅读位置
 */
public class SpeakPosition {
    public int index;
    public ChapterListResponse chapter;

    public SpeakPosition(int index, ChapterListResponse chapter) {
        this.index = index;
        this.chapter = chapter;
    }
}
