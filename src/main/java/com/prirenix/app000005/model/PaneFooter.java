/*
 * Footer with a list of SwitchText entries that starts empty; each entry holds a single text
 * string.
 */
package com.prirenix.app000005.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.ArrayList;

public class PaneFooter {

    @JSONField(name = "switch_text_list")
    public ArrayList<SwitchText> switchTextList = new ArrayList<>();

    public static class SwitchText {
        @JSONField(name = "text")
        public String text;
    }
}
