/*
 * Holds one public, reassignable ChapterPage reference passed in at construction.
 */
package com.prirenix.app000005.reader.nav;

import com.prirenix.app000005.reader.ChapterPage;

public class ReaderHolder {
    public ChapterPage reader;

    public ReaderHolder(ChapterPage reader) {
        this.reader = reader;
    }
}
