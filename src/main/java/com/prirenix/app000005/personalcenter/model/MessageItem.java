/*
 * One message row bound by fastjson, with content, id, a schema link, picture, novel name, a user
 * home schema and a long ctime that defaults to 0.
 */
package com.prirenix.app000005.personalcenter.model;

import com.alibaba.fastjson.annotation.JSONField;

public class MessageItem {
    @JSONField(name = "content")
    public String content = "";

    @JSONField(name = "message_id")
    public String messageId = "";

    @JSONField(name = "schema")
    public String schema = "";

    @JSONField(name = "pic")
    public String pic = "";

    @JSONField(name = "novel_name")
    public String novelName = "";

    @JSONField(name = "user_home_schema")
    public String userHomeSchema = "";

    @JSONField(name = "ctime")
    public long ctime;
}
