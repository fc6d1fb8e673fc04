/*
 * Fastjson model of one entry in a channel's video_list: the linked novel's id, name and summary,
 * two images, a link, a tap schema and a button with its own schema.
 */
package com.prirenix.app000005.essence;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 视频item
 */

public class VideoItem {
    @JSONField(name = "novel_id")
    public String novelId;
    @JSONField(name = "novel_name")
    public String novelName;
    @JSONField(name = "summary")
    public String summary;
    @JSONField(name = "pic")
    public String pic;
    @JSONField(name = "cover_img")
    public String coverImg;
    @JSONField(name = "link")
    public String link;
    @JSONField(name = "schema")
    public String schema;
    @JSONField(name = "btn_schema")
    public String btnSchema;
    @JSONField(name = "btn")
    public String btn;
}
