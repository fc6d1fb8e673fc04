/*
 * Binds a comment list response; each item carries text, time, avatar, a reply user id and an
 * optional image with string width and height.
 */
package com.prirenix.app000005.personalcenter.model;

import com.alibaba.fastjson.annotation.JSONField;

public class CommentList {

    /**
     * Null when the key is absent.
     */
    @JSONField(name = "list")
    public java.util.ArrayList<CommentItem> list;

    public static class CommentItem {
        @JSONField(name = "id")
        public String id = "";

        @JSONField(name = "content")
        public String content = "";

        @JSONField(name = "ctime")
        public String ctime = "";

        @JSONField(name = "avatar")
        public String avatar = "";

        @JSONField(name = "reply_uid")
        public int replyUid;

        @JSONField(name = "pic")
        public ImageInfo pic;

        /**
         * Appends the fixed suffix "@!thumb0" to avatar; an empty avatar yields the suffix alone.
         */
        public String getAvatarThumb() {
            return avatar + "@!thumb0";
        }
    }

    public static class ImageInfo {
        @JSONField(name = "url")
        public String url = "";

        @JSONField(name = "w")
        public String width = "";

        @JSONField(name = "h")
        public String height = "";
    }
}
