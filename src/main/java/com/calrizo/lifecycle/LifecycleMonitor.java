/*
 * Hooks the application's activity lifecycle so the cached apk check in ApkCacheHelper runs at
 * most once. It runs on the first resumed activity that is not an ad screen, and only while
 * enabled. getInstance returns the single instance built in a holder class. setEnabled(true) must
 * come before a qualifying resume; register takes effect once and later calls return at once.
 */
package com.calrizo.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.calrizo.SdkContext;
import com.calrizo.apkcache.ApkCacheHelper;
import com.calrizo.biz.utils.ContextHolder;

public class LifecycleMonitor {

    /**
     * Set once a non-ad activity has triggered the check and never cleared, so the check cannot
     * run again.
     */
    private boolean handled;
    private boolean enabled;
    private Application application;
    private boolean started = false;

    private LifecycleMonitor() {

    }

    public static LifecycleMonitor getInstance() {
        return LifecycleMonitor.InstanceHolder.INSTANCE;
    }

    public void setEnabled(boolean b) {
        enabled = b;
    }

    /**
     * The Application comes from SdkContext's context when that is an Activity, otherwise from
     * ContextHolder. If neither gives one, nothing is registered, yet started stays true, so later
     * calls do nothing either.
     */
    public void register() {
        if (started) return;
        started = true;
        if (SdkContext.getInstance().getContext() instanceof Activity) {
            application = ((Activity) (SdkContext.getInstance().getContext())).getApplication();
        } else {
            application = ContextHolder.getInstance().getApplication();
        }

        if (application == null) return;
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle bundle) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }


            // Checks for a cached downloaded apk once, on the first resumed activity that is not an ad activity
            @Override
            public void onActivityResumed(Activity activity) {
                String name = activity.getClass().getName();
                // Resumes of ad activities or while disabled leave handled false, so a later
                // resume can still trigger the check.
                if (!handled && enabled) {
                    if (!ApkCacheHelper.isAdActivity(name)) {
                        ApkCacheHelper.checkDownloadedApk(activity);
                        handled = true;
                    }
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // The callbacks are removed at the first activity destroy after the check has run,
                // not right after the check.
                if (handled && application != null) {
                    application.unregisterActivityLifecycleCallbacks(this);
                }
            }
        });
    }

    private static class InstanceHolder {
        private static LifecycleMonitor INSTANCE = new LifecycleMonitor();
    }
}
