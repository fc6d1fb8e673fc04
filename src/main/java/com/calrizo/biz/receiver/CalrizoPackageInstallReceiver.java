/*
 * Receives package add and remove broadcasts and passes them to the download tasks held by
 * DownloadManager. On an add, the installed package name is offered to the tasks in map iteration
 * order until one reports it handled the package. On a removal, each task in status 2 or 3 whose
 * package name matches is told the package was removed. Any exception during handling is caught
 * and printed rather than propagating out of onReceive.
 */
package com.calrizo.biz.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.calrizo.core.download.task.DownloadTask;
import com.calrizo.core.download.DownloadManager;

import java.util.Map;

public class CalrizoPackageInstallReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            // Both the action and the data URI are needed, because the package name comes from the
            // data, so a broadcast missing either is ignored.
            if (intent.getAction() == null || intent.getData() == null) {
                return;
            }

            if (Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction())) {
                Map<String, DownloadTask> downloadMap = DownloadManager.getInstance().getDownloadTasks();
                if (downloadMap != null && !downloadMap.isEmpty()) {
                    // For package broadcasts the data URI has the form package:<name>, so the
                    // scheme-specific part is the bare package name.
                    String pkgName = intent.getData().getSchemeSpecificPart();
                    // Stop at the first task that handles the installed package
                    for (Map.Entry<String, DownloadTask> map : downloadMap.entrySet()) {
                        DownloadTask downloadTask = map.getValue();
                        if (downloadTask != null && downloadTask.onPackageInstalled(pkgName)) {
                            break;
                        }
                    }
                }
            } else if (Intent.ACTION_PACKAGE_REMOVED.equals(intent.getAction())) {
                String pkgName = intent.getData().getSchemeSpecificPart();
                if (pkgName == null) {
                    return;
                }
                Map<String, DownloadTask> downloadMap = DownloadManager.getInstance().getDownloadTasks();
                if (downloadMap != null && downloadMap.size() > 0) {
                    for (Map.Entry<String, DownloadTask> map : downloadMap.entrySet()) {
                        DownloadTask downloadTask = map.getValue();
                        if (downloadTask == null) {
                            continue;
                        }
                        int state = downloadTask.getStatus();
                        // Only tasks in status 2 or 3 react to a removal; tasks in any other
                        // status are skipped even if their package name matches.
                        if (state != 2 && state != 3) {
                            continue;
                        }
                        // pkgName is known to be non-null here, so equals is called on it and a
                        // task with a null package name simply does not match.
                        if (pkgName.equals(downloadTask.getPackageName())) {
                            downloadTask.onPackageRemoved();
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
