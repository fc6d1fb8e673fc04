package com.calrizo.core.download.task;

/**
 * Stand-in for the ad SDK's app download task (the ad core that downloads advertised apps is not
 * rebuilt): what CalrizoPackageInstallReceiver asks of a task.
 */
public interface DownloadTask {

    /**
     * True when the installed package is this task's app; the task then takes it as installed.
     */
    boolean onPackageInstalled(String packageName);

    int getStatus();

    String getPackageName();

    void onPackageRemoved();
}
