/*
 * A category of novels read by fastjson: a name, a separate show_name, a picture url and a novels
 * list that starts empty when the key is missing.
 */
package com.prirenix.app000005.find.model2;

import com.alibaba.fastjson.annotation.JSONField;
import com.prirenix.app000005.model.NovelInfo;

import java.util.ArrayList;

public class NovelCategory {
    @JSONField(name = "name")
    public String name = "";
    @JSONField(name = "show_name")
    public String showName = "";
    @JSONField(name = "pic")
    public String picUrl = "";
    @JSONField(name = "novels")
    public ArrayList<NovelInfo> novels = new ArrayList<>();
}
