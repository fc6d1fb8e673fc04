/*
 * Runs tasks either on a shared background pool or on the Android main thread, through one shared
 * INSTANCE. The pool and the main-thread Handler are each created on first use.
 */
package com.prirenix.app000005.common.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class AsyncExecutor {
    public static final AsyncExecutor INSTANCE = new AsyncExecutor();

    private ExecutorService executorService;
    private Handler mainHandler;

    private AsyncExecutor() {
    }

    public void runInBackground(Runnable runnable) {
        ExecutorService service = getExecutorService();
        if (service != null) {
            service.execute(runnable);
        } else {
            // If creating the pool failed, the task still runs, on a new one-off thread.
            new Thread(runnable).start();
        }
    }

    public void runOnUiThread(Runnable runnable) {
        if (mainHandler == null) {
            // The handler is bound to the main Looper, so posted tasks run on the UI thread
            // whichever thread calls this.
            mainHandler = new Handler(Looper.getMainLooper());
        }
        mainHandler.post(runnable);
    }

    private ExecutorService getExecutorService() {
        if (executorService == null) {
            try {
                executorService = Executors.newCachedThreadPool();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return executorService;
    }
}
