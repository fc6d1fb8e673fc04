/*
 * Refreshes cached chapters from a queue of NovelDownLoadStatusBean entries, in which message
 * carries the novel id and status carries the chapter order number. Callers fill the list returned
 * by getUpdateList and then call updateCache, which requests the entry at index from /book/read.
 * Each onFinish advances index and calls updateCache again with the same listener until the queue
 * ends, then clears the queue and resets index. Chapters marked cacheable are stored as JSON
 * through BookCache and reported to the listener.
 */
package com.prirenix.app000005.noveldownload;

import com.alibaba.fastjson.JSON;
import com.prirenix.app000005.common.api.ApiRequest;
import com.prirenix.app000005.common.utils.BookCache;
import com.prirenix.app000005.model.ChapterInfo;
import com.prirenix.app000005.noveldownload.bean.NovelDownLoadStatusBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import platform.http.callback.ResponseCallback;

public final class UpdateCacheManager {
    private static UpdateCacheManager sInstance;
    public static final UpdateCacheManagerCompanion Companion = new UpdateCacheManagerCompanion();
    private int index;
    /**
     * Set while a pass over the queue runs, and cleared after its last request.
     */
    private boolean isCache;
    /**
     * A single final list that callers fill and each pass drains; at the end it is cleared, not
     * replaced.
     */
    private final ArrayList<NovelDownLoadStatusBean> updateList = new ArrayList();

    public final void setIndex(int value) {
        index = value;
    }

    public final int getIndex() {
        return index;
    }

    public final void setCache(boolean value) {
        isCache = value;
    }

    public final boolean isCache() {
        return isCache;
    }

    /**
     * Requires a non-empty updateList and an index inside it; with an empty list the get calls
     * throw IndexOutOfBoundsException.
     */
    public final void updateCache(final UpdateCacheListener listener) {
        isCache = true;
        Map params = (Map)(new HashMap());
        params.put("novel_id", ((NovelDownLoadStatusBean)updateList.get(index)).message);
        params.put("order_num", String.valueOf(((NovelDownLoadStatusBean)updateList.get(index)).status));
        (new ApiRequest("/book/read")).get(params, new ResponseCallback<ChapterInfo>() {
            // Continues with the next queued chapter, or resets the queue once all were requested
            @Override
            public void onFinish() {
                super.onFinish();
                UpdateCacheManager.this.setIndex(UpdateCacheManager.this.getIndex() + 1);
                // With two queued entries, the second onFinish raises index to 2, ends the pass
                // and empties the queue for the next one.
                if (UpdateCacheManager.this.getIndex() == updateList.size()) {
                    UpdateCacheManager.this.setCache(false);
                    updateList.clear();
                    // Resetting index lets the next filled queue start at its first entry.
                    UpdateCacheManager.this.setIndex(0);
                } else {
                    UpdateCacheManager.this.updateCache(listener);
                }

            }

            @Override
            public void onSuccess(ChapterInfo chapter) {
                // A null response, or a canCache value other than 1, skips both the cache write
                // and the listener; advancing to the next entry stays with onFinish.
                if (chapter != null && chapter.canCache == 1) {
                    String novelId = ((NovelDownLoadStatusBean)updateList.get(UpdateCacheManager.this.getIndex())).message;
                    String orderNum = String.valueOf(((NovelDownLoadStatusBean)updateList.get(UpdateCacheManager.this.getIndex())).status);
                    String json = JSON.toJSONString(chapter);
                    BookCache.cacheChapter(novelId, orderNum, json);
                    UpdateCacheListener callback = listener;
                    String cachedNovelId = ((NovelDownLoadStatusBean)updateList.get(UpdateCacheManager.this.getIndex())).message;
                    callback.updateSuccess(cachedNovelId, ((NovelDownLoadStatusBean)updateList.get(UpdateCacheManager.this.getIndex())).status);
                }

            }
        });
    }

    public final ArrayList<NovelDownLoadStatusBean> getUpdateList() {
        return updateList;
    }

    private UpdateCacheManager() {
    }

    /**
     * Gives static access to the queue and returns the same list as getUpdateList.
     */
    public static final ArrayList updateListOf(UpdateCacheManager manager) {
        return manager.updateList;
    }

    public static final void setInstance(UpdateCacheManager manager) {
        sInstance = manager;
    }

    public static final UpdateCacheManager getInstance() {
        return sInstance;
    }

    public interface UpdateCacheListener {
        void updateSuccess(String novelId, int orderNum);
    }

    public static final class UpdateCacheManagerCompanion {
        private UpdateCacheManagerCompanion() {
        }

        /**
         * Creates the manager on first use and returns the stored instance after that.
         */
        public final UpdateCacheManager getInstance() {
            if (UpdateCacheManager.getInstance() == null) {
                UpdateCacheManager.setInstance(new UpdateCacheManager());
            }

            UpdateCacheManager manager = UpdateCacheManager.getInstance();

            return manager;
        }
    }
}
