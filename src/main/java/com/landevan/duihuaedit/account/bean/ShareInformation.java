/*
 * Adds copy_text to the inherited ShareInfo, and fastjson fills it from that JSON key into
 * copyText.
 */
package com.landevan.duihuaedit.account.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.prirenix.app000005.model.ShareInfo;

/**
 * What sharing a published novel hands on: the text that is copied, and the title, text, link and
 * picture that the share buttons send.
 */
public class ShareInformation extends ShareInfo {
    @JSONField(name = "copy_text")
    public String copyText;
}
