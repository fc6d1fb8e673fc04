/*
 * One comment on a novel read by fastjson, carrying schema strings for the comment and its user,
 * the novel picture, the text, add_time and role; Serializable so it can be written whole with
 * Java serialization.
 */
package com.prirenix.app000005.find.model2;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class NovelComment implements Serializable{
    @JSONField(name = "comment_schema")
    public String commentSchema = "";
    @JSONField(name = "user_name")
    public String userName = "";
    @JSONField(name = "user_schema")
    public String userSchema = "";
    @JSONField(name = "novel_pic")
    public String novelPic = "";
    @JSONField(name = "content")
    public String content = "";
    @JSONField(name = "add_time")
    public long addTime;
    @JSONField(name = "role")
    public String role = "";
}
