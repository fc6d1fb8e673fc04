/*
 * Fastjson-bound banner: image URL read from key pic, tap target from key schema.
 */
package com.prirenix.app000005.essence;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 精选推荐banner
 */

public class BannerItem {
    @JSONField(name = "pic")
    public String picUrl;   //图片url
    @JSONField(name = "schema")
    public String schema;   //点击跳转链接
}
