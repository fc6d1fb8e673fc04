/*
 * Delivers request outcomes to subclasses on the Handler's thread without looking at the response
 * body. A success only fires onResult, and an error reaches handleError directly on the main
 * thread or by a post from any other thread.
 */
package com.calrizo.callback;

import android.os.Handler;

import com.calrizo.util.ThreadUtils;

public abstract class MainThreadCallback extends BaseCallback {
    private Handler handler;

    public MainThreadCallback(Handler handler) {
        this.handler = handler;
    }

    @Override
    protected void parseResponse(String data, String extra) {
        //do nothing
    }

    @Override
    public void postResult(String data) {
        if (handler != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    onResult();
                }
            });
        }
    }

    protected abstract void onResult();

    @Override
    public final void postError(final int code, final String message) {
        if (ThreadUtils.isMainThread()) {
            handleError(code, message);
        } else {
            // Without a handler, an error raised off the main thread is not delivered.
            if (handler != null) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        handleError(code, message);
                    }
                });
            }
        }
    }

    protected abstract void handleError(int code, String message);
}
