/*
 * Holds the chapter list under "list", each entry with its id, name and pay status as sent. The
 * list starts empty, so a reply without it reads as no chapters.
 */
package com.landevan.duihuaedit.novel.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.ArrayList;

/**
 * A novel's chapter list.
 */
public class CataLogsObject {
    @JSONField(name = "list")
    public ArrayList<CatLog> list = new ArrayList<>();

    public static class CatLog {
        @JSONField(name = "id")
        public int id;

        @JSONField(name = "name")
        public String name;

        @JSONField(name = "pay_status")
        public String payStatus;
    }
}
