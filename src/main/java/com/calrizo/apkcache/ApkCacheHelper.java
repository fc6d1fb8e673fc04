/*
 * Finds an apk downloaded earlier and still on disk, asks the user in a notice dialog what to do
 * with it, and prunes stale download records. checkDownloadedApk takes one record from
 * DownloadStore and shows the dialog if its file exists. Cancel deletes the file; confirm
 * registers a package broadcast receiver and starts an ApkPackageListener for that apk.
 * isAdActivity lets callers skip the check on the SDK's own ad screens.
 */
package com.calrizo.apkcache;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;

import com.calrizo.SdkContext;
import com.calrizo.apkcache.listener.NoticeDialogListener;
import com.calrizo.lifecycle.DownloadStore;
import com.calrizo.apkcache.model.DownloadApkInfo;
import com.calrizo.biz.utils.FileUtils;
import com.calrizo.biz.utils.TimeUtils;
import com.calrizo.biz.widget.dialog.InnerNoticeDownloadApkDialog;
import com.calrizo.checkapk.receiver.CacheDownloadApkReceiver;
import com.calrizo.core.apk.listener.ApkPackageListener;
import com.calrizo.core.data.callback.ListCallback;
import com.calrizo.core.data.callback.SingleCallback;

import java.io.File;
import java.util.Arrays;
import java.util.List;

public class ApkCacheHelper {

    /**
     * isAdActivity needs a class name to appear both here and in SdkContext's activity names.
     */
    private static final String[] adActivityNames = {
            "com.calrizo.ad.activity.AdDetailActivity",
            "com.calrizo.ad.activity.AppPermissionsActivity",
            "com.calrizo.ad.activity.DownloadListActivity",
            "com.calrizo.ad.activity.FullScreenVodActivity",
            "com.calrizo.ad.activity.InterstitialActivity",
            "com.calrizo.ad.activity.LandscapeAdDetailActivity",
            "com.calrizo.ad.activity.LandscapeFullScreenVodActivity",
            "com.calrizo.ad.activity.LandscapeInterstitialActivity",
            "com.calrizo.ad.activity.RewardVodActivity",
            "com.calrizo.ad.activity.WebViewActivity"
    };

    /**
     * Any exception, such as from a null path, is reported as false, so callers treat it as no
     * file.
     */
    public static boolean fileExists(String filePath) {
        try {
            File file = new File(filePath);
            return file.exists();
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * True only when the name is in both lists; a null name or a null SdkContext list gives false.
     * Any exception gives true, so a failed lookup counts as an ad activity and the caller skips
     * the check.
     */
    public static boolean isAdActivity(String className) {
        try {
            if (SdkContext.getInstance().getActivityNames() != null
                    && className != null
                    && SdkContext.getInstance().getActivityNames().contains(className)
                    && getAdActivityList().contains(className)) {
                return true;
            }
        } catch (Exception e) {
            return true;
        }
        return false;
    }

    /**
     * The result of delete is ignored and exceptions are swallowed, so a file that cannot be
     * removed stays in place with no sign.
     */
    public static void deleteFile(String filePath) {
        try {
            File file = new File(filePath);
            if (file.exists()) {
                file.delete();
            }
        } catch (Exception e) {
        }
    }


    // 显示弹框
    private static void showDownloadNoticeDialog(final DownloadApkInfo apkInfo, final Activity context) {
        InnerNoticeDownloadApkDialog dialog = new InnerNoticeDownloadApkDialog(context);
        // Cancel discards the apk file, confirm hands the record to registerPackageReceiver, and a
        // plain dismiss leaves the file as it is.
        dialog.setListener(new NoticeDialogListener() {
            @Override
            public void onCancel() {
                if (apkInfo != null) {
                    ApkCacheHelper.deleteFile(apkInfo.getFilePath());
                }
            }

            @Override
            public void onConfirm() {
                if (apkInfo != null) {
                    registerPackageReceiver(apkInfo);
                }
            }

            @Override
            public void onDismiss() {
            }
        });
        dialog.setAppName(apkInfo.getAppName());
        dialog.show();
    }

    /**
     * Passes the callback the number of records kept; a failed query reports 0, and an exception
     * while starting the query is swallowed without calling the callback.
     */
    public static void cleanExpiredApks(DownloadStore.Callback2 callback) {

        try {
            DownloadStore.getInstance().queryAll(new ListCallback<DownloadApkInfo>() {
                @Override
                public void onSuccess(List<DownloadApkInfo> list) {
                    int cleanSum = 0;
                    for (int i = 0; i < list.size(); i++) {
                        // Records older than 30 * 60 = 1800 seconds are deleted; with three
                        // records, two of them older, the callback gets 3 - 2 = 1.
                        if (TimeUtils.getCurrentSeconds() - list.get(i).getDownloadTime() > 30 * 60) {
                            DownloadStore.getInstance().delete(list.get(i).getId());
                            cleanSum++;
                        }
                    }
                    callback.onResult(list.size() - cleanSum);
                }

                @Override
                public void onFailure() {
                    callback.onResult(0);
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * The record is deleted from the store before its file is checked, so each record is offered
     * at most once, even when its apk is gone. A failed query does nothing.
     */
    public static void checkDownloadedApk(final Activity activity) {
        DownloadStore.getInstance().queryOne(new SingleCallback<DownloadApkInfo>() {
            @Override
            public void onSuccess(DownloadApkInfo info) {
                DownloadStore.getInstance().delete(info.getId());
                if (ApkCacheHelper.fileExists(info.getFilePath()))
                    ApkCacheHelper.showDownloadNoticeDialog(info, activity);
            }

            @Override
            public void onFailure() {

            }
        });
    }

    /**
     * If FileUtils throws, this falls back to deleting the path as a single file.
     */
    public static void deleteFileOrDir(String filePath, boolean isDir) {
        try {
            File file = new File(filePath);
            FileUtils.deleteFileOrDir(file, isDir);
        } catch (Exception e) {
            deleteFile(filePath);
        }
    }

    private static List<String> getAdActivityList() {
        return Arrays.asList(adActivityNames);
    }

    private static void registerPackageReceiver(DownloadApkInfo apkInfo) {
        ApkPackageListener listener = new ApkPackageListener(apkInfo);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
        intentFilter.addAction(Intent.ACTION_PACKAGE_REPLACED);
        intentFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        // Package broadcasts carry a package: URI, so without this scheme the filter would not
        // match them.
        intentFilter.addDataScheme("package");
        SdkContext.getInstance().getContext().registerReceiver(new CacheDownloadApkReceiver(apkInfo, listener), intentFilter);
        // The receiver is registered first, and the apk file is deleted before the listener
        // starts.
        ApkCacheHelper.deleteFileOrDir(apkInfo.getFilePath(), false);
        listener.start();
    }
}
