/*
 * Holds the reply to saving a chapter. NovelEditPresenter goes to the publish-success screen when
 * share is present and to cover upload with novelId otherwise.
 */
package com.landevan.duihuaedit.novel.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.landevan.duihuaedit.account.bean.ShareInformation;

/**
 * A saved chapter: its novel, and once the novel is published, what sharing it copies.
 */
public class PublishResult {
    @JSONField(name = "novel_id")
    public String novelId;

    @JSONField(name = "share")
    public ShareInformation share;
}
