/*
 * Holds a WeChat OAuth token response together with user profile fields. fastjson maps the
 * snake_case JSON keys, named in each @JSONField, onto camelCase public fields.
 */
package com.prirenix.app000005.common.share;

import com.alibaba.fastjson.annotation.JSONField;

public class WeChatAuthResult {
    @JSONField(name = "access_token")
    public String accessToken;

    // access_token接口调用凭证超时时间
    @JSONField(name = "expires_in")
    public int expiresIn;

    // 用户刷新access_token
    @JSONField(name = "refresh_token")
    public String refreshToken;

    // Openid
    @JSONField(name = "openid")
    public String openId;

    // 用户授权的作用域
    @JSONField(name = "scope")
    public String scope;

    /**
     * fastjson fills each field only from the key named in its annotation. A key that is absent
     * leaves null for strings and 0 for the int fields.
     */
    @JSONField(name = "unionid")
    public String unionId;

    // 用户昵称
    @JSONField(name = "nickname")
    public String nickname;

    @JSONField(name = "headimgurl")
    public String headImgUrl;

    @JSONField(name = "sex")
    public int sex;

    @JSONField(name = "city")
    public String city;

    @JSONField(name = "province")
    public String province;

}
