/*
 * A process-wide singleton that init fills and other SDK code reads. ToastUtils takes its context
 * and RewardDialog takes its image loader, and both skip their work while these are unset.
 */
package com.calrizo;

import android.content.Context;

import com.calrizo.config.AppInfo;
import com.calrizo.config.ImageLoader;
import com.calrizo.config.SdkConfig;

/**
 * Holds what the host app gives the SDK at init: its context and its SdkConfig. Before init there
 * is no context and no image loader.
 */
public class SdkContext {

    private static final SdkContext INSTANCE = new SdkContext();
    private Context context;
    private SdkConfig config;

    public static SdkContext getInstance() {
        return INSTANCE;
    }

    /**
     * Checks the config (its errors go to ErrorDispatcher) and keeps it with the context.
     */
    public void init(Context context, SdkConfig config) {
        config.validate();
        AppInfo.getInstance().setAppId(config.getAppId());
        // A second init replaces both the context and the config.
        this.context = context;
        this.config = config;
    }

    public Context getContext() {
        return context;
    }

    public ImageLoader getImageLoader() {
        // Null until init has stored a config.
        return config == null ? null : config.getImageLoader();
    }
}
