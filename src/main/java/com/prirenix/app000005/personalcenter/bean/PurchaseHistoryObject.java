/*
 * Maps a purchase-history JSON payload whose "list" array holds one entry per purchase: ids of the
 * record, novel and paragraph, the add time, novel name, picture, title and egold.
 */
package com.prirenix.app000005.personalcenter.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.ArrayList;

public class PurchaseHistoryObject implements Serializable {

    @JSONField(name = "list")
    public ArrayList<PurchaseHistoryItem> list;

    public static class PurchaseHistoryItem implements Serializable {

        @JSONField(name = "id")
        public long id;

        @JSONField(name = "novel_id")
        public long novel_id;

        @JSONField(name = "paragraph_id")
        public long paragraph_id;

        @JSONField(name = "add_time")
        public long add_time;

        @JSONField(name = "novel_name")
        public String novel_name;

        @JSONField(name = "pic")
        public String pic;

        @JSONField(name = "title")
        public String title;

        /**
         * Declared as String here while the other beans use long for egold, so code comparing or
         * summing it must parse it first.
         */
        @JSONField(name = "egold")
        public String egold;

    }

}
