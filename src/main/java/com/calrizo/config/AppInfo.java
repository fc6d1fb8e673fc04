/*
 * Holds one process-wide app id behind a lazily created singleton. getInstance uses double-checked
 * locking on a volatile field so that concurrent first calls share one object.
 */
package com.calrizo.config;

public class AppInfo {

    private static volatile AppInfo instance;
    private String appId;

    private AppInfo() {
    }

    public static AppInfo getInstance() {
        if (instance == null) {
            synchronized (AppInfo.class) {
                if (instance == null) {
                    instance = new AppInfo();
                }
            }
        }
        return instance;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppId() {
        return appId;
    }
}
