/*
 * Holds one push payload, with fields bound by fastjson to the JSON keys given in each annotation.
 */
package com.prirenix.app000005.common.push;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class PushMessage implements Serializable {
    /**
     * Every field defaults to an empty string, so a key absent from the JSON leaves "" rather than
     * null.
     */
    @JSONField(name = "push_id")
    public String pushId = "";
    @JSONField(name = "schema")
    public String schema = "";
    @JSONField(name = "content")
    public String content = "";
    @JSONField(name = "additionalInfo")
    public String additionalInfo = "";
    @JSONField(name = "title")
    public String title = "";
}
