/*
 * Keeps one fastjson string per novelId, so a later put replaces the earlier entry; get parses it
 * back into a new NovelInfo, and clear removes every novel at once.
 */
package com.prirenix.app000005.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.prirenix.MainApplication;
import com.prirenix.app000005.model.NovelInfo;

/**
 * The last saved state of each novel read (its chapter and page among it), kept by novel id in
 * the preferences "novel_store", so that a book reopens where it was left.
 */
public class NovelStore {

    private static SharedPreferences preferences() {
        return MainApplication.getAppContext().getSharedPreferences("novel_store", Context.MODE_PRIVATE);
    }

    /**
     * Null when the novel was never saved.
     */
    public static NovelInfo get(String novelId) {
        String json = preferences().getString(novelId, null);
        return json == null ? null : JSON.parseObject(json, NovelInfo.class);
    }

    public static void put(NovelInfo novel) {
        // apply updates the in-memory preferences at once and writes to disk later, so a get right
        // after put already sees the new state.
        preferences().edit().putString(novel.novelId, JSON.toJSONString(novel)).apply();
    }

    public static void clear() {
        preferences().edit().clear().apply();
    }
}
