/*
 * Header with a text string and a list of switch options. Each option carries a name and a
 * rightPaneFilter.
 */
package com.prirenix.app000005.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.ArrayList;

public class PaneHeader {

    @JSONField(name = "text")
    public String text;

    /**
     * The key is switch, which cannot be a Java field name, so the annotation maps it to switches.
     */
    @JSONField(name = "switch")
    public ArrayList<SwitchOption> switches = new ArrayList<>();

    public static class SwitchOption {

        @JSONField(name = "name")
        public String name;

        @JSONField(name = "right_pane_filter")
        public String rightPaneFilter;
    }
}
