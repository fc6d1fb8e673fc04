/*
 * Plain chapter record whose title, content and url strings start empty rather than null.
 */
package com.prirenix.app000005.reader.page;

public class ChapterText {
    public String title = "";
    public String content = "";
    public String url = "";
}
