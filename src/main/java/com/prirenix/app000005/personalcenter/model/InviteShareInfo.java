/*
 * Binds invite and share statistics: coupon totals overall, today and this week, today and week
 * ranks, area, percent, an int newInviteLog and a list of shareable novels. Each novel carries its
 * own share content and income.
 */
package com.prirenix.app000005.personalcenter.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.ArrayList;

public class InviteShareInfo {
    @JSONField(name = "unit")
    public String unit = "";

    /**
     * The coupon fields default to the string "0" rather than empty, so they read as "0" when the
     * key is missing.
     */
    @JSONField(name = "share_coupon")
    public String shareCoupon = "0";

    @JSONField(name = "rule_schema")
    public String ruleSchema = "";

    @JSONField(name = "today_share_coupon")
    public String todayShareCoupon = "0";

    @JSONField(name = "week_share_coupon")
    public String weekShareCoupon = "0";

    @JSONField(name = "today_rank")
    public String todayRank = "";

    @JSONField(name = "week_rank")
    public String weekRank = "";

    @JSONField(name = "area")
    public String area = "";

    @JSONField(name = "percent")
    public String percent = "";

    @JSONField(name = "new_invite_log")
    public int newInviteLog;

    @JSONField(name = "share_novel_info")
    public java.util.ArrayList<ShareNovelItem> shareNovelInfo = new ArrayList<ShareNovelItem>();

    public static class ShareNovelItem {
        @JSONField(name = "pic")
        public String pic = "";

        @JSONField(name = "novel_name")
        public String novelName = "";

        @JSONField(name = "summary")
        public String summary = "";

        /**
         * share alone is explicitly null, so an item without the key has no ShareContent and must
         * be null-checked.
         */
        @JSONField(name = "share")
        public ShareContent share = null;

        /**
         * income is a double here, while RankEntry keeps income as a string.
         */
        @JSONField(name = "income")
        public double income;
    }

    public static class ShareContent {
        @JSONField(name = "url")
        public String url = "";

        @JSONField(name = "pic")
        public String pic = "";

        @JSONField(name = "title")
        public String title = "";

        @JSONField(name = "desc")
        public String desc = "";
    }
}
