package com.prirenix.app000005.personalcenter.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.prirenix.app000005.model.NovelInfo;

import java.util.ArrayList;

public class TitledList {
    @JSONField(name = "title")
    public String title = "";

    /**
     * NovelInfo here is the imported com.prirenix.app000005.model type, which shadows the
     * same-package NovelInfo.
     */
    @JSONField(name = "list")
    public java.util.ArrayList<NovelInfo> list = new ArrayList<NovelInfo>();
}
