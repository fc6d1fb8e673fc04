/*
 * Parses the red packet response into three nested parts that ReceiveRedPacketActivity reads
 * directly: the packet's own fields, the novel shown with it and its author.
 */
package com.prirenix.app000005.find.bean;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * The three parts default to empty objects, so each is non-null even if its key is missing.
 */
public class RedPacketBean {
    @JSONField(name = "packet_info")
    public PacketInfo packetInfo = new PacketInfo();
    /**
     * This NovelInfo is the nested class below, not com.prirenix.app000005.model.NovelInfo; the
     * nested name shadows it here.
     */
    @JSONField(name = "novel_info")
    public NovelInfo novelInfo = new NovelInfo();
    @JSONField(name = "author_info")
    public AuthorInfo authorInfo = new AuthorInfo();


    /**
     * Every String field starts as "", so the activity can join num and unit and test schema with
     * TextUtils.isEmpty without meeting null for an absent key.
     */
    public static class PacketInfo {
        /**
         * num is a String, so whatever number format the server sends is kept as text.
         */
        @JSONField(name = "num")
        public String num = "";
        @JSONField(name = "unit")
        public String unit = "";
        @JSONField(name = "ext")
        public String ext = "";
        @JSONField(name = "info")
        public String info = "";
        @JSONField(name = "desc")
        public String desc = "";
        @JSONField(name = "schema")
        public String schema = "";
        @JSONField(name = "schema_title")
        public String schemaTitle = "";
        @JSONField(name = "my_status")
        public int myStatus;
        @JSONField(name = "packet_status")
        public int packetStatus;
    }

    /**
     * Holds only the name and cover that the activity shows with the packet.
     */
    public static class NovelInfo {
        @JSONField(name = "novel_name")
        public String novelName = "";
        @JSONField(name = "pic")
        public String picUrl = "";
    }

    /**
     * Name, picture and description, each kept as text and shown unchanged by the activity.
     */
    public static class AuthorInfo{
        @JSONField(name = "author_name")
        public String authorName = "";
        @JSONField(name = "author_pic")
        public String authorPic = "";
        @JSONField(name = "author_desc")
        public String authorDesc = "";
    }
}
