/*
 * Holds a single text string bound from the key "text", empty by default.
 */
package com.prirenix.app000005.personalcenter.model;

import com.alibaba.fastjson.annotation.JSONField;

public class NoteText {
    @JSONField(name = "text")
    public String text = "";
}
