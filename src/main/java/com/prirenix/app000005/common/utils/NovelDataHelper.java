/*
 * Gets a novel's detail and chapter list from the API, backed by the SQLite chapter cache in
 * SqliteCacheHelper. loadChapters fetches the detail first. It uses the cached chapters only when
 * their count matches the novel's chaptersCount; otherwise it pages through the chapter list 500
 * at a time, stores the result and then wraps it. The reading-progress methods only pass through
 * to the cache.
 */
package com.prirenix.app000005.common.utils;

import android.support.annotation.NonNull;

import com.prirenix.app000005.bean.Chapter;
import com.prirenix.app000005.bean.Novel;
import com.prirenix.app000005.common.api.ApiRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import platform.http.responsehandler.JsonArrayResponseHandler;
import platform.http.responsehandler.JsonResponseHandler;
import platform.http.responsehandler.SimpleJsonResponseHandler;

public class NovelDataHelper {

    public static void loadChapters(String novelId, final JsonResponseHandler<Novel> handler) {
        Map<String, String> params = new HashMap<>();
        params.put("novel_id", novelId);
        new ApiRequest("/Book/detail").get(params, new JsonResponseHandler<Novel>() {
            @Override
            public void success(final Novel novel) {
                // The cache returns only unexpired rows, so an expired or partial cache fails the
                // size check and forces a network reload.
                ArrayList<Chapter> cache = SqliteCacheHelper.getChapters(novel.id);
                if (cache != null && cache.size() == novel.chaptersCount) {
                    loadChaptersSuccess(handler, novel, cache);
                } else {
                    // -1 asks for the first page; the list is presized to the expected count and
                    // shared across every page request.
                    loadChaptersFromNetwork(novel.id, novel.chaptersCount, -1, new ArrayList<Chapter>(novel.chaptersCount), new JsonArrayResponseHandler<Chapter>() {
                        @Override
                        public void success(@NonNull ArrayList<Chapter> chapters) {
                            loadChaptersSuccess(handler, novel, chapters);
                        }
                    });
                }
            }
        });
    }

    private static void loadChaptersFromNetwork(final String novelId, final int count, int lastChapterOrder,
                                                final ArrayList<Chapter> chapters, final JsonArrayResponseHandler<Chapter> handler) {
        ApiRequest request = new ApiRequest("/Paragraphs/lists");
        Map<String, String> params = new HashMap<>();
        params.put("novel_id", novelId);
        // Each page asks for at most 500 chapters.
        params.put("rn", "500");
        if (lastChapterOrder == -1) {
            params.put("type", "new");
        } else {
            params.put("type", "next");
            params.put("last_order_num", Integer.toString(lastChapterOrder));
        }

        request.get(params, new JsonArrayResponseHandler<Chapter>() {
            @Override
            public void success(@NonNull ArrayList<Chapter> data) {
                chapters.addAll(data);
                // Stops when enough chapters are held or a page comes back empty. Example: count
                // 1200 gives pages of 500, 500 and 200; after the third the size is 1200 and
                // paging ends. Otherwise the next page starts after the last order of this page.
                if (chapters.size() >= count || data.size() <= 0) {
                    // The cache is written before the wrap items are added, so stored rows hold
                    // only real chapters.
                    SqliteCacheHelper.setChapters(novelId, chapters);
                    handler.success(chapters);
                } else {
                    loadChaptersFromNetwork(novelId, count, data.get(data.size() - 1).order, chapters, handler);
                }
            }
        });
    }

    private static void loadChaptersSuccess(JsonResponseHandler<Novel> handler, Novel novel, ArrayList<Chapter> chapters) {
        // With a null handler the list is left unwrapped.
        if (handler != null) {
            // Wrap the chapter list with an opening item (type 1) and a closing item (type 9)
            chapters.add(0, new Chapter(1, -1));
            // Reads the last order after the opening item is inserted, so an empty list gets a
            // closing item with order -1 + 1 = 0.
            chapters.add(new Chapter(9, chapters.get(chapters.size() - 1).order + 1));
            novel.chapters = chapters;
            handler.success(novel);
        }
    }

    public static void loadParagraphs(String novelId, int chapterOrder, JsonResponseHandler<Chapter> handler) {
        Map<String, String> params = new HashMap<>();
        params.put("novel_id", novelId);
        params.put("order_num", Integer.toString(chapterOrder));
        // The handler is given straight to the request, so it gets the chapter as parsed.
        new ApiRequest("/Book/read").get(params, handler);
    }

    public static void addToBookshelf(String novelId, SimpleJsonResponseHandler handler) {
        Map<String, String> params = new HashMap<>();
        params.put("novel_id", novelId);
        new ApiRequest("/Bookshelf/add").get(params, handler);
    }

    public static Novel loadLastReadProgress(String novelId) {
        return SqliteCacheHelper.loadLastReadProgress(novelId);
    }

    public static void saveLastReadProgress(Novel progress) {
        SqliteCacheHelper.saveLastReadProgress(progress);
    }
}
