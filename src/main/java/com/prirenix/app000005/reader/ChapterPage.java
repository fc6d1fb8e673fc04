/*
 * Holds one page of a laid-out chapter as package-private fields, all filled by its two
 * constructors.
 */
package com.prirenix.app000005.reader;

import java.util.ArrayList;

public class ChapterPage {
    int index;
    int count;
    int flag;
    int pageType;
    String label;
    String title;
    long timestamp;

    float ratio;

    ArrayList<ReaderPageInfo> items = new ArrayList<>();
    boolean isFirst;

    String sourceLabel;
    ArrayList<String> lines;
    ArrayList<String> texts;

    /**
     * Used for pages without body content. Page types 1 and 9 get a fixed label, and any other
     * type leaves label null. lines and texts stay null, and items stays an empty list.
     */
    ChapterPage(int index, int pageType) {
        this.index = index;
        this.flag = 0;
        this.pageType = pageType;
        switch (pageType) {
            case 1:
                label = "封面";
                break;
            case 9:
                label = "封底";
                break;
            default: break;
        }
    }

    /**
     * Stores each list reference as given. items can therefore be null here, and the page shares
     * its lists with the caller.
     */
    ChapterPage(int index, int flag, float ratio, int pageType, String label, ArrayList<ReaderPageInfo> items,
                String title, ArrayList<String> lines, int count, ArrayList<String> texts, boolean isFirst) {
        this.index = index;
        this.flag = flag;
        this.ratio = ratio;
        this.pageType = pageType;
        this.label = label;
        this.items = items;
        this.title = title;
        this.lines = lines;
        this.count = count;
        this.texts = texts;
        this.isFirst = isFirst;
    }
}
