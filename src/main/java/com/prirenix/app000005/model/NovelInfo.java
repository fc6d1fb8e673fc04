/*
 * Holds one book as mapped from JSON: identity, cover and text fields, counts and scores, pricing
 * strings, flags, and nested recommendation, reward, advertisement, share and comment data. Its
 * chapters arrive as ChapterInfo objects in paragraphs, with newestParagraph as a separate
 * ChapterInfo. Several Java names differ from their keys, such as discountSchema reading
 * disconut_schema and tagSchame reading tag_schame, so only the annotation string has to match the
 * server. Unannotated fields such as paragraphMap, chapterItems, note, remarks, extraCount,
 * displayIndex and sortIndex have no explicit key. Most strings start as "", while object fields
 * without an initializer start null.
 */
package com.prirenix.app000005.model;

import android.util.SparseArray;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.ArrayList;

public class NovelInfo implements Serializable {

    @JSONField(name = "novel_id")
    public String novelId = "";

    @JSONField(name = "novel_name")
    public String novelName = "";

    @JSONField(name = "utime")
    public long utime;

    @JSONField(name = "novel_type")
    public int novelType;

    @JSONField(name = "end_time")
    public long endTime;

    @JSONField(name = "start_time")
    public long startTime;

    @JSONField(name = "is_buy")
    public int isBuy;

    @JSONField(name = "schema")
    public String schema = "";

    /**
     * No initializer, so it is null when video_info is absent.
     */
    @JSONField(name = "video_info")
    public VideoInfo videoInfo;

    /**
     * Unlike most strings here, it has no "" default and can be null.
     */
    @JSONField(name = "audio_num_text")
    public String audioNumText;

    @JSONField(name = "column_third_text")
    public String columnThirdText = "";

    @JSONField(name = "pic_bottom_text")
    public String picBottomText = "";

    @JSONField(name = "link")
    public String link = "";

    @JSONField(name = "pic")
    public String pic = "";

    @JSONField(name = "summary")
    public String summary = "";

    @JSONField(name = "is_done")
    public int isDone;

    @JSONField(name = "author_name")
    public String authorName = "";

    @JSONField(name = "user_schema")
    public String userSchema = "";

    @JSONField(name = "words_num")
    public int wordsNum;

    @JSONField(name = "future_has_audio")
    public int futureHasAudio;

    /**
     * Long, while commentNum and wordsNum are int.
     */
    @JSONField(name = "read_num")
    public long readNum;

    @JSONField(name = "score")
    public float score;

    @JSONField(name = "comment_num")
    public int commentNum;

    @JSONField(name = "type")
    public int type;

    @JSONField(name = "tag_name")
    public String tagName = "";

    /**
     * The key is spelled tag_schame and the field copies it, so renaming either breaks the
     * mapping.
     */
    @JSONField(name = "tag_schame")
    public String tagSchame = "";

    @JSONField(name = "background_pic")
    public String backgroundPic = "";

    @JSONField(name = "freeadv_code_suyi")
    public String freeadvCodeSuyi = "";

    /**
     * Starts empty and holds the same Comment type used by CommentList and by reply threads.
     */
    @JSONField(name = "hot_comments")
    public ArrayList<Comment> hotComments = new ArrayList<>();

    // 单本试读价
    @JSONField(name = "price")
    public String price = "";

    // 整本购买价
    @JSONField(name = "whole_book_price")
    public String wholeBookPrice = "";

    /**
     * Int with no initializer, so it falls back to 0 when absent.
     */
    @JSONField(name = "free_type")
    public int freeType;

    @JSONField(name = "free_for_month")
    public int freeForMonth=0;

    // 原价
    @JSONField(name = "original_price")
    public String originalPrice="";

    // 折扣价
    @JSONField(name = "discount_price")
    public String discountPrice="";

    // 折扣跳转
    @JSONField(name = "disconut_schema")
    public String discountSchema="";

    /**
     * Each chapter of the book as a ChapterInfo; the list starts empty.
     */
    @JSONField(name = "paragraphs")
    public ArrayList<ChapterInfo> paragraphs = new ArrayList<>();

    @JSONField(name = "is_honor_hint")
    public String isHonorHint = "";

    @JSONField(name = "last_read_order_num")
    public int lastReadOrderNum;

    @JSONField(name = "is_discount")
    public int isDiscount;

    /**
     * Null when the response has no newest_paragraph object.
     */
    @JSONField(name = "newest_paragraph")
    public ChapterInfo newestParagraph;

    @JSONField(name = "paragraph_num")
    public int paragraphNum;

    // 是否已加入书架
    @JSONField(name = "in_bookshelf")
    public int inBookshelf;

    @JSONField(name = "free_txt")
    public String freeTxt = "";

    /**
     * Created non-null, so schema and users can be read without a null check.
     */
    @JSONField(name = "reward_ranking")
    public RewardRanking rewardRanking = new RewardRanking();

    @JSONField(name = "rec")
    public ArrayList<RecommendBlock> recommend = new ArrayList<>();

    /**
     * List of NovelInfo inside a NovelInfo. It has no initializer and stays null when related_rec
     * is absent.
     */
    @JSONField(name = "related_rec")
    public ArrayList<NovelInfo> relatedRec;

    @JSONField(name = "copyright")
    public String copyright = "";

    /**
     * Created non-null, and its items list also starts empty.
     */
    @JSONField(name = "advertisement")
    public Advertisement advertisement = new Advertisement();

    /**
     * Int-keyed ChapterInfo lookup that starts empty and has no explicit JSON key. It stores the
     * references it is given, so changing a ChapterInfo found here also changes the same object
     * wherever else it is held.
     */
    public SparseArray<ChapterInfo> paragraphMap = new SparseArray<>();

    @JSONField(name = "share")
    public ShareInfo share;

    @JSONField(name = "short_comment")
    public String shortComment = "";

    @JSONField(name = "long_comment")
    public String longComment = "";

    public String note = "";

    public String remarks = "";

    /**
     * Starts empty and has no explicit key; it holds the same ChapterItem type that ChapterList
     * parses.
     */
    public ArrayList<ChapterList.ChapterItem> chapterItems = new ArrayList<>();

    public int extraCount;

    public int displayIndex;

    @JSONField(name = "is_honor")
    public int isHonor;

    @JSONField(name = "open_remind")
    public int openRemind;

    /**
     * Pairs each kind with an int code, Novel 1 and Comic 2, which int fields such as novelType
     * can be compared against.
     */
    public enum NovelType {
        Novel(1),
        Comic(2);

        public int code;

        NovelType(int code) {
            this.code = code;
        }
    }

    /**
     * Wraps PicInfo entries read from the list key; the list starts empty.
     */
    public static class Advertisement implements Serializable {

        @JSONField(name = "list")
        public ArrayList<PicInfo> items = new ArrayList<>();
    }

    public int sortIndex;

    @JSONField(name = "anchor")
    public String anchor = "";
}
