/*
 * Maps a fastjson response whose "bottom_adv" object holds a "list" of PicInfo; both default to
 * empty, so absent keys leave an empty list.
 */
package com.prirenix.app000005.noveldetail;

import com.alibaba.fastjson.annotation.JSONField;
import com.prirenix.app000005.model.PicInfo;

import java.util.ArrayList;

public class NovelDetailBottomAdResponse {

    public static class BottomAdList {
        @JSONField(name = "list")
        public ArrayList<PicInfo> list = new ArrayList<>();
    }

    @JSONField(name = "bottom_adv")
    public BottomAdList bottomAdv = new BottomAdList();
}
