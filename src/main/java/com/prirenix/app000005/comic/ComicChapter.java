/*
 * Data holder for one comic chapter, filled from JSON by fastjson through the @JSONField names and
 * also Java-serializable. It carries the chapter's title, the order numbers of this and the
 * neighbouring chapters, pay, discount and timing fields, and its image list. It also has pages,
 * paragraphs and chapterIndex, which have no JSON name annotation; chapterIndex is set by the
 * two-argument constructor.
 */
package com.prirenix.app000005.comic;

import com.alibaba.fastjson.annotation.JSONField;
import com.prirenix.app000005.model.Bounds;
import com.prirenix.app000005.model.ChapterInfo;
import com.prirenix.app000005.model.ShareInfo;
import com.prirenix.app000005.speech.TextRange;

import java.io.Serializable;
import java.util.ArrayList;

public class ComicChapter implements Serializable {
    @JSONField(name = "title")
    public String title;
    @JSONField(name = "order_num")
    public int orderNum;
    @JSONField(name = "before_order_num")
    public int beforeOrderNum;
    @JSONField(name = "next_order_num")
    public int nextOrderNum;
    @JSONField(name = "show_pay")
    public int showPay;
    @JSONField(name = "can_cache")
    public int canCache;
    @JSONField(name = "has_login")
    public int hasLogin;
    @JSONField(name = "content")
    public ArrayList<String> content;
    @JSONField(name = "images")
    public ArrayList<ImageInfo> images = new ArrayList<>();
    public ArrayList<Bounds> pages;

    public ArrayList<ArrayList<TextRange>> paragraphs = new ArrayList<>();

    @JSONField(name = "discount")
    public float discount;
    @JSONField(name = "has_discount")
    public int hasDiscount;
    @JSONField(name = "limit_free")
    public int limitFree;
    @JSONField(name = "left_seconds")
    public long leftSeconds;
    /**
     * Starts at -1, so an instance whose pay_status was never filled reads -1 rather than 0.
     */
    @JSONField(name = "pay_status")
    public int payStatus = -1;
    @JSONField(name = "pay_status_text")
    public String payStatusText = "";
    @JSONField(name = "show_icon")
    public ChapterInfo.ShowIcon showIcon = new ChapterInfo.ShowIcon();
    @JSONField(name = "vip_level")
    public int vipLevel;
    @JSONField(name = "consumption_remind")
    public int consumptionRemind;
    @JSONField(name = "show_consumption_remind")
    public int showConsumptionRemind;
    @JSONField(name = "redpacket")
    public ChapterInfo.RedPacket redPacket = new ChapterInfo.RedPacket();
    @JSONField(name = "coupon")
    public int coupon;
    @JSONField(name = "egold")
    public int egold;
    @JSONField(name = "paragraph_egold")
    public int paragraphEgold;
    @JSONField(name = "server_time")
    public long serverTime;
    @JSONField(name = "update_time")
    public long updateTime;
    @JSONField(name = "pay_descr")
    public String payDescr = "";
    @JSONField(name = "paragraph_cost")
    public int paragraphCost;
    @JSONField(name = "comic_home_url")
    public String comicHomeUrl = "";
    @JSONField(name = "nickname")
    public String nickname;
    @JSONField(name = "share")
    public ShareInfo share;

    public int chapterIndex;

    public ComicChapter() {
    }

    /**
     * Sets only chapterIndex from chapterId; all other fields keep their declared defaults.
     */
    public ComicChapter(int chapterId, int orderNum) {
        this.chapterIndex = chapterId;
    }

    /**
     * One entry of the images array, mapped from the image, width and height keys; it is
     * Serializable because serializing a chapter also writes its images list.
     */
    public static class ImageInfo implements Serializable {
        @JSONField(name = "image")
        public String url;
        @JSONField(name = "width")
        public int width;
        @JSONField(name = "height")
        public int height;
    }
}
