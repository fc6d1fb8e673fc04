/*
 * Binds one page of novel items with the next page number and a filter group taken from
 * PagedFilterList. NovelItem mixes long ids and time with a string egold and display text; only
 * its last three text fields get empty defaults. NovelFilterGroup holds PagedFilterList options
 * rather than NovelFilterOption.
 */
package com.prirenix.app000005.personalcenter.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.ArrayList;

public class PagedNovelList implements java.io.Serializable {
    @JSONField(name = "next_page")
    public int nextPage;

    /**
     * Typed as PagedFilterList.FilterGroup rather than this class's NovelFilterGroup, so both
     * pages share one filter type.
     */
    @JSONField(name = "filter_list")
    public PagedFilterList.FilterGroup filterList = new PagedFilterList.FilterGroup();

    @JSONField(name = "list")
    public ArrayList<NovelItem> list;

    public static class NovelItem implements java.io.Serializable {
        @JSONField(name = "id")
        public long id;

        @JSONField(name = "novel_name")
        public String novelName;

        @JSONField(name = "title")
        public String title;

        @JSONField(name = "novel_id")
        public long novelId;

        @JSONField(name = "paragraph_id")
        public long paragraphId;

        /**
         * egold is a String here, whereas PagedFilterList.PurchaseItem and
         * RechargeOptions.PriceItem keep it as a long.
         */
        @JSONField(name = "egold")
        public String egold;

        @JSONField(name = "pic")
        public String pic;

        @JSONField(name = "add_time")
        public long addTime;

        @JSONField(name = "icon")
        public String icon;

        @JSONField(name = "text_num")
        public String textNum = "";

        @JSONField(name = "text_char")
        public String textChar = "";

        @JSONField(name = "text_time")
        public String textTime = "";
    }

    public static class NovelFilterOption implements java.io.Serializable {
        @JSONField(name = "name")
        public String name = "";

        @JSONField(name = "value")
        public String value = "";
    }

    public static class NovelFilterGroup implements java.io.Serializable {
        @JSONField(name = "list")
        public java.util.ArrayList<PagedFilterList.FilterOption> list = new ArrayList<PagedFilterList.FilterOption>();

        @JSONField(name = "select")
        public PagedFilterList.FilterOption select = new PagedFilterList.FilterOption();
    }
}
