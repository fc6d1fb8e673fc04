/*
 * One section with a template string and a list of NovelInfo. Both are null when their keys are
 * absent.
 */
package com.prirenix.app000005.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.ArrayList;

public class NovelSection {
    @JSONField(name = "template")
    public String template;

    @JSONField(name = "list")
    public ArrayList<NovelInfo> novels;
}
