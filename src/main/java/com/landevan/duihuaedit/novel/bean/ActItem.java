/*
 * Holds one activity's id and name, read from the server's "id" and "name" keys.
 */
package com.landevan.duihuaedit.novel.bean;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * An activity a published novel can join.
 */
public class ActItem {
    @JSONField(name = "id")
    public String id;

    @JSONField(name = "name")
    public String name;
}
