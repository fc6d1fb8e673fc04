/*
 * Holds SDK settings built through the nested Builder, which writes into a single SdkConfig
 * instance and hands it back from build. Download, install prompt, notification, location and
 * personalization default to true, while debug, log and custom load default to false. validate
 * adjusts flags and reports problems through ErrorDispatcher rather than throwing, so a failed
 * check is visible only to whatever listens on that dispatcher.
 */
package com.calrizo.config;

import android.text.TextUtils;

import com.calrizo.ad.error.AdError;
import com.calrizo.core.DefaultImageLoader;
import com.calrizo.core.manager.ErrorDispatcher;
import com.calrizo.util.ThreadUtils;

public class SdkConfig {

    private String appId;
    private boolean enableDownload = true;
    private boolean enableInstallPrompt = true;
    private boolean enableNotification = true;
    private boolean enableLocation = true;
    private boolean enablePersonalized = true;
    private boolean enableDebug = false;
    /**
     * Final with no setter, so every config uses a new DefaultImageLoader.
     */
    private final ImageLoader imageLoader = new DefaultImageLoader();

    /**
     * These fields rely on Java defaults: false for the two flags and null for the controller.
     */
    private boolean enableLog;
    private boolean enableCustomLoad;
    private CustomController customController;

    public String getAppId() {
        return appId;
    }

    public boolean isEnableDownload() {
        return enableDownload;
    }

    public boolean isEnableInstallPrompt() {
        return enableInstallPrompt;
    }

    public boolean isEnableNotification() {
        return enableNotification;
    }

    public boolean isEnableLocation() {
        return enableLocation;
    }

    public ImageLoader getImageLoader() {
        return imageLoader;
    }

    public boolean isEnablePersonalized() {
        return enablePersonalized;
    }

    public boolean isEnableDebug() {
        return enableDebug;
    }

    /**
     * Fixed at false; no field or builder setter affects it.
     */
    public boolean isEnableTest() {
        return false;
    }

    public boolean isEnableLog() {
        return enableLog;
    }

    public boolean isEnableCustomLoad() {
        return enableCustomLoad;
    }

    public CustomController getCustomController() {
        return customController;
    }

    private SdkConfig() {
    }

    public static class Builder {

        /**
         * Every setter writes straight into this one instance, so build returns that same object
         * each time, and setters called afterwards still change it.
         */
        private SdkConfig config;

        public Builder() {
            config = new SdkConfig();
        }

        public Builder setCustomController(CustomController customController) {
            config.customController = customController;
            return this;
        }

        public Builder setAppId(String appId) {
            config.appId = appId;
            return this;
        }

        public Builder setEnableDownload(boolean enableDownload) {
            config.enableDownload = enableDownload;
            return this;
        }

        /**
         * Returns without running validate, so the personalization rule and the appId and thread
         * checks are a separate step.
         */
        public SdkConfig build() {
            return config;
        }

        public Builder setEnableInstallPrompt(boolean enableInstallPrompt) {
            config.enableInstallPrompt = enableInstallPrompt;
            return this;
        }

        public Builder setEnableNotification(boolean enableNotification) {
            config.enableNotification = enableNotification;
            return this;
        }

        public Builder setEnableLocation(boolean enableLocation) {
            config.enableLocation = enableLocation;
            return this;
        }

        public Builder setEnablePersonalized(boolean enablePersonalized) {
            config.enablePersonalized = enablePersonalized;
            return this;
        }

        /**
         * Deprecated, but still sets the flag read by isEnableDebug.
         */
        @Deprecated
        public Builder setEnableDebug(boolean enableDebug) {
            config.enableDebug = enableDebug;
            return this;
        }

        public Builder setEnableLog(boolean enableLog) {
            config.enableLog = enableLog;
            return this;
        }

        public Builder setEnableCustomLoad(boolean enableCustomLoad) {
            config.enableCustomLoad = enableCustomLoad;
            return this;
        }
    }

    public void validate() {
        // Runs before the appId check, so it applies even when validation then fails. For example,
        // setEnablePersonalized(false) with setEnableLocation(true) leaves isEnableLocation false.
        if (!isEnablePersonalized()) { // 如果关闭个性化广告
            enableLocation = false;
            enableInstallPrompt = false;
            enableNotification = false;
        }
        // A null or empty appId dispatches 1001 and returns, so the thread check is skipped and at
        // most one error is reported per call.
        if (TextUtils.isEmpty(appId)) {
            ErrorDispatcher.getInstance().dispatch(new AdError(AdErrorCode.ERROR_CODE_1001,
                    AdErrorCode.ERROR_MESSAGE_1001));
            return;
        }
        // Only reached when an appId is set. Off the main thread it dispatches 1002 but keeps the
        // flag changes already made.
        if (!ThreadUtils.isMainThread()) {
            ErrorDispatcher.getInstance().dispatch(new AdError(AdErrorCode.ERROR_CODE_1002,
                    AdErrorCode.ERROR_MESSAGE_1002));
        }
    }

}
