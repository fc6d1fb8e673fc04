/*
 * Wraps the chapter list read from the list key, starting empty. Each ChapterItem carries string
 * ids, an order number, snap and title text, a creation time and a float schedule.
 */
package com.prirenix.app000005.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.ArrayList;

public class ChapterList {

    @JSONField(name = "list")
    public ArrayList<ChapterItem> chapters = new ArrayList<>();

    public static class ChapterItem implements Serializable {

        @JSONField(name = "id")
        public String itemId = "";

        @JSONField(name = "novel_id")
        public String novelId = "";

        @JSONField(name = "order_num")
        public int orderNum;

        @JSONField(name = "snap")
        public String snap = "";

        @JSONField(name = "title")
        public String title = "";

        /**
         * Boxed Long, so it is null when ctime is absent, while the primitive fields fall back to
         * 0.
         */
        @JSONField(name = "ctime")
        public Long ctime;

        @JSONField(name = "schedule")
        public float schedule;
    }
}
