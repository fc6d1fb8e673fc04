/*
 * Describes one reader page by chapter index, page index, an int kind, a title and its text lines.
 */
package com.prirenix.app000005.reader;

import java.util.ArrayList;

class PageContents {

    int chapterIndex;

    int pageIndex;

    int kind;

    String title;

    ArrayList<String> lines;

    PageContents(int chapterIndex, int pageIndex, int kind, String title, ArrayList<String> lines) {
        this.chapterIndex = chapterIndex;
        this.pageIndex = pageIndex;
        this.kind = kind;
        this.title = title;
        this.lines = lines;
    }

    /**
     * Short form for pages without text. pageIndex is 0, lines stays null, and title is set only
     * for kind 1 (cover label) or kind 9 (back-cover label); any other kind leaves title null.
     */
    PageContents(int chapterIndex, int kind) {
        this.chapterIndex = chapterIndex;
        this.pageIndex = 0;
        this.kind = kind;
        switch (kind) {
            case 1:
                this.title = "封面";
                break;
            case 9:
                this.title = "封底";
                break;
            default:
                break;
        }
    }

}
