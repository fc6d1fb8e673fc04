/*
 * Same shape as NoteText: one text field defaulting to an empty string.
 */
package com.prirenix.app000005.personalcenter.model;

import com.alibaba.fastjson.annotation.JSONField;

public class PlainText {
    @JSONField(name = "text")
    public String text = "";
}
