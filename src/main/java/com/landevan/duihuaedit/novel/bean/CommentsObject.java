/*
 * Holds the novel's name, author and cover text together with one page of comments.
 * CommentPresenter appends these comments to the screen's list, and an empty page tells it there
 * are no more.
 */
package com.landevan.duihuaedit.novel.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.prirenix.app000005.model.Comment;

import java.util.ArrayList;

/**
 * A page of a novel's comments, with the novel's cover, name and author.
 */
public class CommentsObject {
    @JSONField(name = "name")
    public String name;

    @JSONField(name = "author")
    public String author;

    @JSONField(name = "cover")
    public String cover;

    @JSONField(name = "comments")
    public ArrayList<Comment> comments = new ArrayList<>();
}
