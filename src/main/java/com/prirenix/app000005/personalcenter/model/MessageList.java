/*
 * Binds a message list plus unloginText; both default to empty, so a missing list iterates as
 * nothing.
 */
package com.prirenix.app000005.personalcenter.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.ArrayList;

public class MessageList {

    @JSONField(name = "list")
    public java.util.ArrayList<MessageItem> list = new ArrayList<MessageItem>();

    @JSONField(name = "unlogin_text")
    public String unloginText = "";
}
