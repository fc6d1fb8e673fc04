/*
 * Holds one chapter as mapped from JSON, along with reading state attached to it in memory. Each
 * annotated field reads the JSON key named in its @JSONField. Fields without that annotation, such
 * as type, boundsList, paidFlag, readState, paragraphGroups and readerItems, have no explicit key.
 * The no-argument constructor leaves every field at its initializer for the parser to fill. The
 * two-argument constructor builds the synthetic cover and back-cover entries. ShowIcon and
 * RedPacket are also used by ReadConfig, so changing their keys affects both payloads.
 */
package com.prirenix.app000005.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.prirenix.app000005.reader.page.ReadPosition;
import com.prirenix.app000005.speech.TextRange;

import java.io.Serializable;
import java.util.ArrayList;

public class ChapterInfo implements Serializable {

    // 1 封面
    // 9 封底
    public int type;

    /**
     * The JSON value lands here; the two-argument constructor also sets it, but only for types 1
     * and 9.
     */
    @JSONField(name = "order_num")
    public int orderNum;

    @JSONField(name = "title")
    public String title;

    /**
     * Has no initializer, so it stays null when the response has no content key; check before
     * iterating.
     */
    @JSONField(name = "content")
    public ArrayList<String> content;

    @JSONField(name = "limit_free")
    public int limitFree;


    @JSONField(name = "author_comments")
    public AuthorComments authorComments;

    @JSONField(name = "share")
    public ShareInfo share;

    @JSONField(name = "first_pay")
    public FirstPay firstPay;

    @JSONField(name = "next_order_num")
    public int nextOrderNum;

    @JSONField(name = "before_order_num")
    public int beforeOrderNum;

    /**
     * Not initialised, so it is null until something assigns a list of Bounds.
     */
    public ArrayList<Bounds> boundsList;

    @JSONField(name = "audio_url")
    public String audioUrl;

    @JSONField(name = "free_video")
    public FreeVideo freeVideo;

    @JSONField(name = "is_enough")
    public int isEnough;

    @JSONField(name = "is_entire_purchase")
    public int isEntirePurchase;

    @JSONField(name = "whole_book_price")
    public int wholeBookPrice;

    @JSONField(name = "whole_book_discount_price")
    public int wholeBookDiscountPrice;

    /**
     * Kept as a long, unlike the int flags around it.
     */
    @JSONField(name = "server_time")
    public long serverTime;

    @JSONField(name = "can_cache")
    public int canCache;

    @JSONField(name = "word_num")
    public int wordNum;

    @JSONField(name = "future_has_audio")
    public int futureHasAudio;

    @JSONField(name = "left_seconds")
    public long leftSeconds;

    @JSONField(name = "update_time")
    public long updateTime;

    @JSONField(name = "is_vip")
    public int isVip;

    @JSONField(name = "show_pay")
    public int showPay;

    @JSONField(name = "has_login")
    public int hasLogin;

    @JSONField(name = "nickname")
    public String nickname;

    @JSONField(name = "vip_level")
    public int vipLevel;

    @JSONField(name = "egold")
    public int egold;

    @JSONField(name = "coupon")
    public int coupon;

    @JSONField(name = "paragraph_cost")
    public int paragraphCost;

    @JSONField(name = "paragraph_egold")
    public int paragraphEgold;

    @JSONField(name = "consumption_remind")
    public int consumptionRemind;

    @JSONField(name = "is_show_remind")
    public int isShowRemind;

    @JSONField(name = "show_consumption_remind")
    public int showConsumptionRemind;

    @JSONField(name = "has_discount")
    public int hasDiscount;

    /**
     * Float, unlike the int price fields above, so fractional values survive parsing.
     */
    @JSONField(name = "discount")
    public float discount;

    /**
     * Starts null, unlike showIcon and redpacket, so a missing need_pay_banner key leaves null
     * rather than an empty banner object.
     */
    @JSONField(name = "need_pay_banner")
    public NeedPayBanner needPayBanner = null;

    /**
     * Starts null, like needPayBanner, and needs the same null check before use.
     */
    @JSONField(name = "need_pay_free")
    public NeedPayFree needPayFree = null;

    /**
     * Starts false and has no explicit JSON key.
     */
    public boolean paidFlag = false;

    /**
     * The reader keeps here the read state /book/actual_read reports for this chapter.
     */
    public int readState;

    /**
     * Starts at -1, so a chapter whose response had no pay_status can be told apart from one where
     * the server sent 0.
     */
    @JSONField(name = "pay_status")
    public int payStatus = -1;

    @JSONField(name = "pay_status_text")
    public String payStatusText = "";

    /**
     * Created empty, so groups of TextRange can be added without a null check.
     */
    public ArrayList<ArrayList<TextRange>> paragraphGroups = new ArrayList<>();

    /**
     * Created non-null, so reading pic or schema works even when the show_icon key is absent.
     */
    @JSONField(name = "show_icon")
    public ShowIcon showIcon = new ShowIcon();

    /**
     * Created non-null, so its fields can be read without checking for a missing redpacket key;
     * its id and token strings can still be null.
     */
    @JSONField(name = "redpacket")
    public RedPacket redpacket = new RedPacket();

    @JSONField(name = "pay_descr")
    public String payDescr = "";

    @JSONField(name = "freeadv_feed_suyi")
    public String freeadvFeedSuyi = "";

    /**
     * Starts as its own empty list, separate from readerItemsBackup, so the two share entries only
     * if the same list or items are put into both.
     */
    public ArrayList<ReadPosition> readerItems = new ArrayList<>();

    public ArrayList<ReadPosition> readerItemsBackup = new ArrayList<>();

    public ChapterInfo() {
    }

    /**
     * Stores type, then fills title and orderNum only for 1 (封面) or 9 (封底). Any other type leaves
     * title null and orderNum 0: new ChapterInfo(3, 5) keeps type 3 but drops the 5.
     */
    public ChapterInfo(int type, int orderNum) {
        this.type = type;

        if (type == 1) {
            this.title = "封面";
            this.orderNum = orderNum;
        } else if (type == 9) {
            this.title = "封底";
            this.orderNum = orderNum;
        }
    }

    /**
     * Each string defaults to "", so absent keys read as empty rather than null.
     */
    public static class FirstPay {

        @JSONField(name = "pay_schema")
        public String paySchema = "";

        @JSONField(name = "first_pay_pic")
        public String firstPayPic = "";

        @JSONField(name = "get_recommend")
        public String getRecommend = "";
    }

    public static class AuthorComments {

        @JSONField(name = "author_name")
        public String authorName;

        public String summary;

        @JSONField(name = "comments")
        public String comments;
    }

    /**
     * show stays false unless the response sets it; the strings default to "".
     */
    public static class FreeVideo {

        @JSONField(name = "show")
        public boolean show = false;

        @JSONField(name = "text")
        public String text = "";

        @JSONField(name = "load_schema")
        public String loadSchema = "";

        @JSONField(name = "show_schema")
        public String showSchema = "";
    }

    public static class NeedPayBanner {

        @JSONField(name = "pic")
        public String pic = "";

        @JSONField(name = "schema")
        public String schema = "";
    }

    public static class NeedPayFree {

        @JSONField(name = "pic")
        public String pic = "";

        @JSONField(name = "title")
        public String title = "";

        @JSONField(name = "novel_name")
        public String novelName = "";

        @JSONField(name = "summary")
        public String summary = "";

        @JSONField(name = "schema")
        public String schema = "";
    }

    /**
     * Shared by ChapterInfo.showIcon and ReadConfig.showIcon. showTimestamp and enableCancel fall
     * back to 0 when absent.
     */
    public static class ShowIcon implements Serializable {

        @JSONField(name = "pic")
        public String pic = "";

        @JSONField(name = "schema")
        public String schema = "";

        @JSONField(name = "show_timestamp")
        public long showTimestamp;

        @JSONField(name = "enable_cancel")
        public int enableCancel;
    }

    /**
     * Shared with ReadConfig.redpacket. redpacketShow falls back to 0, while the id and token stay
     * null when their keys are absent.
     */
    public static class RedPacket implements Serializable {

        @JSONField(name = "redpacket_show")
        public int redpacketShow;

        @JSONField(name = "redpacket_id")
        public String redpacketId;

        @JSONField(name = "redpacket_token")
        public String redpacketToken;
    }
}
