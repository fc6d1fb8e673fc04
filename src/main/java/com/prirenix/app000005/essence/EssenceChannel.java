/*
 * Fastjson model of one essence channel, as returned in the list from /Essence/init, holding its
 * banners, videos, novels, tag list, picture and middle ad. template decides which page fragment
 * ChannelPagerAdapter builds: "shuku" and "top" get dedicated fragments, anything else the generic
 * channel fragment.
 */
package com.prirenix.app000005.essence;

import com.alibaba.fastjson.annotation.JSONField;
import com.prirenix.app000005.model.NovelInfo;

import java.util.ArrayList;

/**
 * 精选频道信息，包括banner、推荐标签等
 */

public class EssenceChannel {
    @JSONField(name = "id")
    public String channelId;    //频道id
    @JSONField(name = "name")
    public String channelName;  //频道名名字
    @JSONField(name = "banners")
    public ArrayList<BannerItem> banners;  //banner列表
    @JSONField(name = "title")
    public String title;    //标签名称
    @JSONField(name = "schema")
    public String schema;
    @JSONField(name = "btn_title")
    public String btnTitle;
    @JSONField(name = "video_list")
    public ArrayList<VideoItem> videoList;
    @JSONField(name = "novels")
    public ArrayList<NovelInfo> novels;
    @JSONField(name = "template")
    public String template;
    @JSONField(name = "content")
    public String content;
    @JSONField(name = "over_time")
    public long overTime;
    @JSONField(name = "more_schema")
    public String moreSchema;

    /**
     * One entry of the list field; its strings start empty, so a JSON key that is absent leaves ""
     * rather than null.
     */
    public static class ChannelTag {
        @JSONField(name = "set_new")
        public int setNew;
        @JSONField(name = "schema")
        public String schema = "";
        @JSONField(name = "tag_name")
        public String tagName = "";
        @JSONField(name = "icon")
        public String icon = "";
        @JSONField(name = "id")
        public String tagId = "";
    }
    /**
     * Image size and URL from keys w, h and url; sizes stay 0 when the keys are absent.
     */
    public static class PictureInfo {
        @JSONField(name = "h")
        public int height = 0;
        @JSONField(name = "w")
        public int width = 0;
        @JSONField(name = "url")
        public String url = "";
    }
    /**
     * Middle ad image and tap schema, both empty when absent.
     */
    public static class AdMiddle {
        @JSONField(name = "pic")
        public String picUrl = "";
        @JSONField(name = "schema")
        public String schema = "";
    }

    /**
     * list, pic and adMiddle start as empty objects, so reading them does not hit null when the
     * JSON leaves those keys out.
     */
    @JSONField(name = "list")
    public ArrayList<ChannelTag> list = new ArrayList<>();
    @JSONField(name = "pic")
    public PictureInfo pic = new PictureInfo();
    @JSONField(name = "ad_middle")
    public AdMiddle adMiddle = new AdMiddle();

    /**
     * Has no JSONField name and starts empty.
     */
    public String extraText = "";
}
