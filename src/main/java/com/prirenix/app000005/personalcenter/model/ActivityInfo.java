/*
 * Binds an activity response through fastjson: title and instruction text, a ranked list of
 * RankEntry rows and a share card. Each field is pre-filled, so an absent key leaves an empty
 * value rather than null.
 */
package com.prirenix.app000005.personalcenter.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.ArrayList;

public class ActivityInfo implements Serializable {
    @JSONField(name = "title")
    public String title = "";

    @JSONField(name = "instruction")
    public String instruction = "";

    @JSONField(name = "top_list")
    public ArrayList<RankEntry> topList = new ArrayList<RankEntry>();

    @JSONField(name = "share")
    public ShareCard share = new ShareCard();

    /**
     * Share card with picture, link, title and description; ShareResult reuses it.
     */
    public static class ShareCard implements Serializable {
        @JSONField(name = "pic")
        public String pic = "";

        @JSONField(name = "url")
        public String url = "";

        @JSONField(name = "title")
        public String title = "";

        @JSONField(name = "desc")
        public String desc = "";
    }
}
