/*
 * Holds reading settings from one JSON response: shared show-icon, red-packet and share objects,
 * optional pop-ups and recommendation link, feature flags, and the previous and next order numbers
 * with their utime values. The shared objects start non-null. Each pop-up and the recommend link
 * start null, so their presence shows whether the response included them. The nested classes build
 * the pop-up payloads. DailyPop and BookBuyPop create their own child objects up front, so only
 * the pop-up itself needs a null check.
 */
package com.prirenix.app000005.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.ArrayList;

public class ReadConfig implements Serializable {

    /**
     * Uses the same ChapterInfo.ShowIcon type as a chapter, created non-null here.
     */
    @JSONField(name = "show_icon")
    public ChapterInfo.ShowIcon showIcon = new ChapterInfo.ShowIcon();

    @JSONField(name = "redpacket")
    public ChapterInfo.RedPacket redpacket = new ChapterInfo.RedPacket();

    /**
     * Created non-null here, unlike ChapterInfo.share and NovelInfo.share, which start null.
     */
    @JSONField(name = "share")
    public ShareInfo share = new ShareInfo();

    @JSONField(name = "read_residue")
    public String readResidue = "";

    /**
     * Stays null unless the response contains daily_pop; check before reading its fields.
     */
    @JSONField(name = "daily_pop")
    public DailyPop dailyPop = null;

    @JSONField(name = "book_buy_pop")
    public BookBuyPop bookBuyPop = null;

    @JSONField(name = "recommend")
    public RecommendLink recommend = null;

    @JSONField(name = "freeadv_banner_suyi")
    public String freeadvBannerSuyi = "";

    @JSONField(name = "clear_cache")
    public int clearCache;

    /**
     * Int flag, while the three show_* switches below are booleans.
     */
    @JSONField(name = "can_download_listen_autoread")
    public int canDownloadListenAutoread = 0;

    @JSONField(name = "show_down_btn")
    public boolean showDownBtn = false;

    @JSONField(name = "show_listen_btn")
    public boolean showListenBtn = false;

    @JSONField(name = "show_auto_read_btn")
    public boolean showAutoReadBtn = false;

    @JSONField(name = "show_newtask_comment")
    public int showNewtaskComment;

    /**
     * The three utime fields pair with beforeOrderNum, nextOrderNum and the current order. All are
     * longs that fall back to 0 when absent.
     */
    @JSONField(name = "before_order_num_utime")
    public long beforeOrderNumUtime;

    @JSONField(name = "next_order_num_utime")
    public long nextOrderNumUtime;

    @JSONField(name = "order_num_utime")
    public long orderNumUtime;

    /**
     * Same keys as ChapterInfo's before_order_num and next_order_num, parsed here from the config
     * response.
     */
    @JSONField(name = "before_order_num")
    public int beforeOrderNum;

    @JSONField(name = "next_order_num")
    public int nextOrderNum;

    @JSONField(name = "consumption_remind")
    public int consumptionRemind;

    @JSONField(name = "server_time")
    public long serverTime;

    /**
     * Null unless the response contains free_pop.
     */
    @JSONField(name = "free_pop")
    public FreePop freePop = null;

    /**
     * Label and schema for one button. DailyPop holds two of these, wPay and aPay.
     */
    public static class PayButton implements Serializable {

        @JSONField(name = "btn")
        public String btn = "";

        @JSONField(name = "schema")
        public String schema = "";
    }

    public static class ReadRule implements Serializable {

        @JSONField(name = "name")
        public String name = "";

        @JSONField(name = "detail")
        public String detail = "";
    }

    /**
     * Its wPay, aPay and rule children are created non-null, so reading their strings needs no
     * extra check once the pop-up exists.
     */
    public static class DailyPop implements Serializable {

        @JSONField(name = "pic")
        public String pic = "";

        @JSONField(name = "title")
        public String title = "";

        @JSONField(name = "content")
        public String content = "";

        @JSONField(name = "w_pay")
        public PayButton wPay = new PayButton();

        @JSONField(name = "a_pay")
        public PayButton aPay = new PayButton();

        @JSONField(name = "rule")
        public ReadRule rule = new ReadRule();
    }

    /**
     * egold and originPrize are strings, not numbers. originPrize reads the key origin_prize.
     */
    public static class BookBuyPop implements Serializable {

        @JSONField(name = "pic")
        public String pic = "";

        @JSONField(name = "title")
        public String title = "";

        @JSONField(name = "egold")
        public String egold = "";

        @JSONField(name = "origin_prize")
        public String originPrize = "";

        @JSONField(name = "content")
        public String content = "";

        @JSONField(name = "btn")
        public BookBuyButton btn = new BookBuyButton();

        /**
         * Name and schema for the book-buy button, created non-null inside BookBuyPop.
         */
        public static class BookBuyButton implements Serializable {
            @JSONField(name = "name")
            public String name = "";

            @JSONField(name = "schema")
            public String schema = "";
        }
    }

    /**
     * Title and content plus a list of FreePopItem that starts empty.
     */
    public static class FreePop implements Serializable {

        @JSONField(name = "title")
        public String title = "";

        @JSONField(name = "content")
        public String content = "";

        @JSONField(name = "list")
        public ArrayList<FreePopItem> list = new ArrayList<>();
    }

    /**
     * One entry in FreePop.list with pic, name, schema and btnName strings, each defaulting to "".
     */
    public static class FreePopItem implements Serializable {

        @JSONField(name = "pic")
        public String pic = "";

        @JSONField(name = "name")
        public String name = "";

        @JSONField(name = "schema")
        public String schema = "";

        @JSONField(name = "btn_name")
        public String btnName = "";
    }

    /**
     * Type and schema strings, both defaulting to "", read from recommend_type and
     * recommend_schema.
     */
    public static class RecommendLink implements Serializable {

        @JSONField(name = "recommend_type")
        public String recommendType = "";

        @JSONField(name = "recommend_schema")
        public String recommendSchema = "";
    }
}
