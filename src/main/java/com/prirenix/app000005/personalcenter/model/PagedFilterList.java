/*
 * Binds one page of a filtered list: the next page number, a sort group of name/value options with
 * the selected one, and the page's items. Each PurchaseItem carries display strings, a schema link
 * and long id, money, egold and time values. PagedNovelList reuses FilterGroup and FilterOption.
 */
package com.prirenix.app000005.personalcenter.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.ArrayList;

public class PagedFilterList implements java.io.Serializable {
    @JSONField(name = "next_page")
    public int nextPage;

    @JSONField(name = "sort_list")
    public FilterGroup sortList = new FilterGroup();

    /**
     * list has no default, so it is null, not empty, when the page omits the key.
     */
    @JSONField(name = "list")
    public java.util.ArrayList<PurchaseItem> list;

    public static class PurchaseItem implements java.io.Serializable {
        @JSONField(name = "title")
        public String title = "";

        @JSONField(name = "text")
        public String text = "";

        @JSONField(name = "text_num")
        public String textNum = "";

        @JSONField(name = "text_char")
        public String textChar = "";

        @JSONField(name = "expire_info")
        public String expireInfo = "";

        @JSONField(name = "will_expire")
        public String willExpire = "";

        @JSONField(name = "schema")
        public String schema = "";

        @JSONField(name = "id")
        public long id;

        @JSONField(name = "money")
        public long money;

        @JSONField(name = "egold")
        public long egold;

        @JSONField(name = "time")
        public long time;
    }

    public static class FilterOption implements java.io.Serializable {
        @JSONField(name = "name")
        public String name = "";

        @JSONField(name = "value")
        public String value = "";
    }

    /**
     * Both list and select start non-null, so a missing select still yields an option with empty
     * name and value.
     */
    public static class FilterGroup implements java.io.Serializable {
        @JSONField(name = "list")
        public java.util.ArrayList<FilterOption> list = new ArrayList<FilterOption>();

        @JSONField(name = "select")
        public FilterOption select = new FilterOption();
    }
}
