/*
 * Plain data for one page: its index and count, text offsets, text, and whether it has an image.
 */
package com.prirenix.app000005.reader;

public class ReaderPageInfo {

    public int pageIndex;

    public int pageCount;

    public int startOffset;

    public int endOffset;

    public String text;

    public boolean hasImage;

}
