/*
 * Downloads a batch of chapters of one novel one after another. downLoadChapter stores the chapter
 * numbers, resets the counters and sends the first request, and each request's onFinish advances
 * index and sends the next one until the list is used up. A successful response is cached as JSON
 * through BookCache and its chapter number is posted on the default EventBus as a
 * NovelDownLoadNumBean, while a failed one only raises loadFail. When the last request finishes,
 * the busy flag is cleared, a toast reports the outcome and the novel is marked downloaded.
 */
package com.prirenix.app000005.noveldownload;

import com.alibaba.fastjson.JSON;
import com.prirenix.app000005.common.api.ApiRequest;
import com.prirenix.app000005.common.utils.BookCache;
import com.prirenix.app000005.common.utils.ToastUtils;
import com.prirenix.app000005.model.ChapterInfo;
import com.prirenix.app000005.noveldownload.bean.NovelDownLoadNumBean;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import platform.http.callback.ResponseCallback;
import platform.http.error.HttpError;

public final class NovelDownLoadManager {
    private static NovelDownLoadManager sInstance;
    /**
     * Entry point for the shared manager; its getInstance creates the instance lazily and stores
     * it in sInstance.
     */
    public static final NovelDownLoadManagerCompanion Companion = new NovelDownLoadManagerCompanion();
    /**
     * True from the start of a batch until its last request finishes; while it is set, new batches
     * are ignored.
     */
    private boolean isDownLoad;
    private int loadFail;
    /**
     * Chapter order numbers to request, in order; index points at the one currently in flight.
     */
    private ArrayList<Integer> downList;
    private int index;
    private String novel_id = "";

    public final void setDownLoad(boolean value) {
        isDownLoad = value;
    }

    public final boolean isDownLoad() {
        return isDownLoad;
    }

    public final void setLoadFail(int value) {
        loadFail = value;
    }

    public final int getLoadFail() {
        return loadFail;
    }

    public final void setDownList(ArrayList<Integer> value) {
        downList = value;
    }

    public final ArrayList<Integer> getDownList() {
        return downList;
    }

    public final void setIndex(int value) {
        index = value;
    }

    public final int getIndex() {
        return index;
    }

    public final void setNovel_id(String value) {
        novel_id = value;
    }

    public final String getNovel_id() {
        return novel_id;
    }

    public final void downLoadChapter(ArrayList<Integer> chapters, String novel_id) {
        // An empty list, or a batch that is already running, makes the call do nothing, so only
        // one batch runs at a time.
        if (chapters.size() <= 0 || isDownLoad) {
            return;
        }
        isDownLoad = true;
        downList = chapters;
        // The counters are reset here because the same instance serves every batch.
        index = 0;
        loadFail = 0;
        this.novel_id = novel_id;
        startDownLoad();
    }

    private final void startDownLoad() {
        Map params = (Map)(new HashMap());
        params.put("novel_id", novel_id);
        ArrayList list = downList;
        // The current chapter is chosen by index, so index must stay below downList.size()
        // whenever a request is sent.
        params.put("order_num", String.valueOf(((Number)list.get(index)).intValue()));
        (new ApiRequest("/download/dodownload")).get(params, new ResponseCallback<ChapterInfo>() {
            // Moves on to the next chapter, or reports the result once all chapters were requested
            @Override
            public void onFinish() {
                super.onFinish();
                NovelDownLoadManager.this.setIndex(NovelDownLoadManager.this.getIndex() + 1);
                // An index equal to the list size means every chapter was requested: for three
                // chapters, the third onFinish raises index from 2 to 3 and ends the batch.
                if (NovelDownLoadManager.this.getIndex() == downList.size()) {
                    NovelDownLoadManager.this.setDownLoad(false);
                    if (loadFail > 0) {
                        StringBuilder builder = (new StringBuilder()).append("下载成功");
                        ArrayList chapters = downList;

                        // The success count is the list size minus the failures, so 5 chapters
                        // with 2 failures report 3 downloaded and 2 failed.
                        ToastUtils.show(builder.append(chapters.size() - loadFail).append("章").append("下载失败").append(loadFail).append("章").toString());
                    } else {
                        ToastUtils.show("下载成功");
                    }

                    // This is reached whether or not some chapters failed.
                    BookCache.markNovelDownloaded(NovelDownLoadManager.this.getNovel_id());
                } else {
                    NovelDownLoadManager.startDownLoadFrom(NovelDownLoadManager.this);
                }

            }

            @Override
            protected void onFailure(HttpError error) {
                super.onFailure(error);
                // Only the failure count changes here; moving on to the next chapter is left to
                // onFinish.
                NovelDownLoadManager.this.setLoadFail(NovelDownLoadManager.this.getLoadFail() + 1);
            }

            @Override
            public void onSuccess(ChapterInfo chapter) {
                String novelId = NovelDownLoadManager.this.getNovel_id();

                BookCache.cacheChapter(novelId, String.valueOf(chapter.orderNum), JSON.toJSONString(chapter));
                NovelDownLoadNumBean bean = new NovelDownLoadNumBean();
                ArrayList chapters = NovelDownLoadManager.this.getDownList();

                // The chapter number that is posted comes from downList at the current index, not
                // from the response.
                Object item = chapters.get(NovelDownLoadManager.this.getIndex());
                bean.num = ((Number)item).intValue();
                EventBus.getDefault().post(bean);
            }
        });
    }

    private NovelDownLoadManager() {
    }

    public static final void startDownLoadFrom(NovelDownLoadManager manager) {
        manager.startDownLoad();
    }

    public static final void setInstance(NovelDownLoadManager manager) {
        sInstance = manager;
    }

    public static final NovelDownLoadManager getInstance() {
        return sInstance;
    }

    public static final class NovelDownLoadManagerCompanion {
        public final NovelDownLoadManager getManager() {
            return NovelDownLoadManager.getInstance();
        }

        public final void setManager(NovelDownLoadManager manager) {
            NovelDownLoadManager.setInstance(manager);
        }

        /**
         * Creates the manager on the first call and returns the stored one afterwards.
         */
        public final NovelDownLoadManager getInstance() {
            NovelDownLoadManagerCompanion companion = (NovelDownLoadManagerCompanion)this;
            if (companion.getManager() == null) {
                companion.setManager(new NovelDownLoadManager());
            }

            NovelDownLoadManager manager = companion.getManager();

            return manager;
        }

        private NovelDownLoadManagerCompanion() {
        }
    }
}
