/*
 * Records a place within a book: chapter, page, line and anchor indices, scroll and zoom state,
 * and the chapter's id and title. reset returns every field to its default. copyFrom calls reset
 * first, so only the location fields survive a copy.
 */
package com.prirenix.app000005.reader.page;

public class ReadPosition
{
    public int chapterIndex;
    public int pageIndex;
    public int offset;
    /**
     * Both here and in reset, anchorId defaults to -1, while every other int defaults to 0.
     */
    public int anchorId = -1;
    
    public float scrollX;
    public float scrollY;
    public float velocity;
    public float zoomLevel;
    
    public boolean loaded;
    public float brightness;
    public int lineIndex;
    
    public String chapterId = "";
    public String chapterTitle = "";
    
    public void reset()
    {
        chapterIndex = 0;
        pageIndex = 0;
        offset = 0;
        anchorId = -1;
        scrollX = 0;
        scrollY = 0;
        velocity = 0;
        zoomLevel = 0;
        loaded = false;
        brightness = 0;
        lineIndex = 0;
        chapterId = "";
        chapterTitle = "";
    }
    
    // Only the chapter, page, anchor, line and chapter id/title are carried over; the rest is reset.
    public void copyFrom(ReadPosition position)
    {
        reset();
        
        chapterIndex = position.chapterIndex;
        pageIndex = position.pageIndex;
        anchorId = position.anchorId;
        lineIndex = position.lineIndex;
        chapterId = position.chapterId;
        chapterTitle = position.chapterTitle;
    }
}
