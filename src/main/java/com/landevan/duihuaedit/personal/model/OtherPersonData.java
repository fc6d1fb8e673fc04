/*
 * Holds an author's avatar and name together with one page of works, and both author and book
 * start as empty objects. getItems hands the paging code book.list itself, not a copy, and is kept
 * out of serializing, so written JSON has no extra items key.
 */
package com.landevan.duihuaedit.personal.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.landevan.duihuaedit.main.model.FeedItem;

import java.util.ArrayList;

/**
 * An author and a page of the author's works.
 */
public class OtherPersonData {
    @JSONField(name = "author")
    public Author author = new Author();

    @JSONField(name = "book")
    public Book book = new Book();

    /** The works on this page, as the paging reads them. */
    @JSONField(serialize = false)
    public ArrayList<FeedItem> getItems() {
        return book.list;
    }

    public static class Author {
        @JSONField(name = "avatar")
        public String avatar;

        @JSONField(name = "name")
        public String name;
    }

    public static class Book {
        @JSONField(name = "total")
        public int total;

        @JSONField(name = "list")
        public ArrayList<FeedItem> list = new ArrayList<>();
    }
}
