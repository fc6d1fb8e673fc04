package com.landevan.duihuaedit.account.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * What sharing a published novel hands on: the text that is copied.
 */
public class ShareInformation implements Serializable {
    @JSONField(name = "copy_text")
    public String copyText;
}
