/*
 * Banner data read from JSON, with the image URL under the key "pic" and a schema string.
 */
package com.prirenix.app000005.essence;

import com.alibaba.fastjson.annotation.JSONField;

public class EssenceBanner {
    @JSONField(name = "pic")
    public String imageUrl;
    public String schema;
}
