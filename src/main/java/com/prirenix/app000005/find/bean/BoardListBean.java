/*
 * Holds one board's data as fastjson parses it: s_time and e_time go to startTime and endTime, and
 * list goes to the novels that RankingMainFragment and WeekMonthFragment show.
 */
package com.prirenix.app000005.find.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.prirenix.app000005.model.NovelInfo;

import java.util.ArrayList;

/**
 * Start and end default to 0 and the list to empty when their keys are absent.
 */
public class BoardListBean {
    @JSONField(name = "s_time")
    public long startTime = 0;
    @JSONField(name = "e_time")
    public long endTime = 0;
    @JSONField(name = "list")
    public ArrayList<NovelInfo> items = new ArrayList<>();
}
