/*
 * Holds home-screen configuration mapped from JSON by fastjson: bottom icons, channel search text,
 * red dots and a share ad. Lists start empty and objects start new, so absent keys leave non-null
 * values.
 */
package com.prirenix.app000005.common.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.ArrayList;

public class HomeConfig implements Serializable {

    @JSONField(name = "bottom_icon_info")
    public ArrayList<BottomIconItem> bottomIconInfo = new ArrayList<>();

    @JSONField(name = "channel_search")
    public ChannelSearchInfo channelSearch = new ChannelSearchInfo();

    @JSONField(name = "reddots")
    public ArrayList<RedDotInfo> reddots = new ArrayList<>();

    @JSONField(name = "share_ads")
    public ShareAdInfo shareAds = new ShareAdInfo();

    /**
     * This element type is also wrapped by BottomIconList.
     */
    public static class BottomIconItem {
        @JSONField(name = "id")
        public String id = "";

        @JSONField(name = "text")
        public String text = "";

        @JSONField(name = "timestamp")
        public long timestamp;
    }

    public static class ChannelSearchInfo {
        @JSONField(name = "text")
        public String text = "";
    }

    /**
     * timestamp and showNum are taken as sent; with no key they stay 0.
     */
    public static class RedDotInfo implements Serializable {
        @JSONField(name = "id")
        public String id = "";

        @JSONField(name = "timestamp")
        public long timestamp;

        @JSONField(name = "show_num")
        public int showNum;
    }

    /**
     * Also wrapped by ShareAdHolder.
     */
    public static class ShareAdInfo implements Serializable {
        @JSONField(name = "pic")
        public String pic = "";

        @JSONField(name = "link")
        public String link = "";

        /**
         * The short JSON keys w and h map to width and height.
         */
        @JSONField(name = "w")
        public int width;

        @JSONField(name = "h")
        public int height;
    }
}
