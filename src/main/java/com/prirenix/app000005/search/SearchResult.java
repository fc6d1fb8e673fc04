package com.prirenix.app000005.search;

import com.alibaba.fastjson.annotation.JSONField;
import com.prirenix.app000005.model.RecommendBlock;
import com.prirenix.app000005.reader.page.ChapterListResponse;

import java.util.ArrayList;

public class SearchResult
{
    /**
     * Only the first block is read by the search screen. The default avoids null when "rec" is
     * missing.
     */
    @JSONField(name = "rec")
    public ArrayList<RecommendBlock> recommendBooks = new ArrayList<>();

    @JSONField(name = "p_talk")
    public ChapterListResponse pTalk = new ChapterListResponse();
}
