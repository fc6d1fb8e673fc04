/*
 * Top-level bookshelf payload. Each field is pre-initialized, so a missing key leaves an empty
 * list or a default object instead of null.
 */
package com.prirenix.app000005.bookshelf.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 书架小说列表数据
 */
public class BookshelfResponse implements Serializable {

    @JSONField(name = "list")
    public ArrayList<BookshelfNovel> list = new ArrayList();
    @JSONField(name = "broadcast_info")
    public BroadcastInfo broadcastInfo = new BroadcastInfo();
    @JSONField(name = "jump_more")
    public JumpMore jumpMore = new JumpMore();

}
