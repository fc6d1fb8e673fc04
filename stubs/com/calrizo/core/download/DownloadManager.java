package com.calrizo.core.download;

import com.calrizo.core.download.task.DownloadTask;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the ad SDK's download manager (the ad core that downloads advertised apps is not
 * rebuilt): its task map, keyed by download URL, stays empty as nothing here starts a download.
 */
public class DownloadManager {

    private static final DownloadManager INSTANCE = new DownloadManager();
    private final Map<String, DownloadTask> downloadTasks = new ConcurrentHashMap<>();

    public static DownloadManager getInstance() {
        return INSTANCE;
    }

    public Map<String, DownloadTask> getDownloadTasks() {
        return downloadTasks;
    }
}
