/*
 * One left-pane entry with key, title, type and rightPaneFilter strings plus header and footer
 * objects. None of these fields has a default, so each stays null when its key is absent.
 */
package com.prirenix.app000005.model;

import com.alibaba.fastjson.annotation.JSONField;

public class FilterItem {

    @JSONField(name = "key")
    public String key;

    @JSONField(name = "title")
    public String title;

    @JSONField(name = "type")
    public String type;

    @JSONField(name = "right_pane_filter")
    public String rightPaneFilter;

    @JSONField(name = "right_pane_header")
    public PaneHeader rightPaneHeader;

    @JSONField(name = "right_pane_footer")
    public PaneFooter rightPaneFooter;
}
