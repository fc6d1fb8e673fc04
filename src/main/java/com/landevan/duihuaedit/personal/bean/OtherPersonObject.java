/*
 * Wraps an author's page under "content". It starts as an empty OtherPersonData, so it is not null
 * when the reply leaves it out.
 */
package com.landevan.duihuaedit.personal.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.landevan.duihuaedit.personal.model.OtherPersonData;

/**
 * An author's page.
 */
public class OtherPersonObject {
    @JSONField(name = "content")
    public OtherPersonData content = new OtherPersonData();
}
