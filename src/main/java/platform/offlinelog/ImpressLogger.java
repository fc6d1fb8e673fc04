/*
 * Records impression hits as log entries whose label is a rebuilt, signed tracking URL, and
 * uploads finished log files as they are, not zipped. logImpress takes the real tracking address
 * from the stat_url query parameter and merges its query with the common parameters and a
 * signature. It then adds the resulting entry to the SlogBuffer. setCommonParams must run before
 * logging or uploading, since both paths call prepare on it. Uploads run on LogExecutor. Outside
 * debug mode a failed upload deletes the file only if it exceeds the size limit.
 */
package platform.offlinelog;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import platform.http.ApiClient;
import platform.http.HttpClient;
import platform.http.HttpConfig;
import platform.http.ParamsInterceptor;
import platform.http.callback.HttpCallback;
import platform.http.error.HttpError;
import platform.offlinelog.storage.LogEntry;
import platform.offlinelog.storage.LogPayload;
import platform.offlinelog.storage.SlogBuffer;
import platform.offlinelog.storage.SlogFileUploader;
import platform.offlinelog.storage.SlogFileWriter;

/**
 * 打点日志 log
 * 上报时不是zip文件
 */
public class ImpressLogger {

    private static ParamsInterceptor commonParams;
    private static LogFileListener listener;

    public static void init(Context context) {
        SlogBuffer.setContext(context);
        SlogFileWriter.setContext(context);
    }

    public static void setCommonParams(ParamsInterceptor param) {
        commonParams = param;
    }

    public static ParamsInterceptor getCommonParams() {
        return commonParams;
    }

    public static void setListener(LogFileListener listener) {
        ImpressLogger.listener = listener;
    }

    public static LogFileListener getListener() {
        return ImpressLogger.listener;
    }



    public static void logImpress(String url) {

        //先获取真正的打点url 在stat_url字段
        Uri uri = Uri.parse(url);
        // getQueryParameter returns the decoded value, so a stat_url sent percent-encoded inside
        // url comes back here as a plain URL.
        final String stat_url = uri.getQueryParameter("stat_url");
        Uri statUri = Uri.parse(stat_url);
        Map<String, String> uris = new HashMap<>();
        // For a repeated key, getQueryParameter gives only the first value, so duplicates collapse
        // into one entry.
        for (String key : statUri.getQueryParameterNames()) {
            uris.put(key, statUri.getQueryParameter(key));
        }
        //添加公共字段和签名
        commonParams.prepare(uris);
        // sign is computed over the tracking parameters plus the common ones and only then added,
        // so it is not part of its own input.
        uris.put("sign", ApiClient.signParams(uris));

        StringBuilder builder = new StringBuilder();
        boolean isFirst = true;
        // Only the part before the first "?" is kept as the base, because the query is rebuilt
        // from uris below.
        if (stat_url.contains("?")) {
            builder.append(stat_url.split("\\?")[0]);
        } else {
            builder.append(stat_url);
        }
        //拼装完整打点
        for (String key : uris.keySet()) {
            if (isFirst) {
                builder.append("?");
                isFirst = false;
            } else {
                builder.append("&");
            }
            builder.append(Uri.encode(key));
            builder.append("=");
            builder.append(Uri.encode(uris.get(key)));
        }
        final String impressUrl = builder.toString();
        Log.d(LogTag.TAG, "onImpress:" + impressUrl);

        Map<String, String> attrs = new HashMap<>();
        // prepare runs a second time, into a fresh map that becomes the entry's attributes; the
        // URL parameters above are not reused.
        commonParams.prepare(attrs);
        LogPayload payload = LogPayload.newEvent(attrs, impressUrl, Collections.<String, String>emptyMap());
        String cuid = attrs.containsKey("cuid") ? attrs.get("cuid") : "";
        final LogEntry entry = new LogEntry(LogType.Impress, System.currentTimeMillis(), cuid, payload);
        SlogBuffer.getInstance().add(entry);
    }

    @SuppressWarnings("unchecked")
    private static void postFile(String url, File logFile, HttpCallback callback) {
        long ts = System.currentTimeMillis();
        Map attsToen = new HashMap();
        attsToen.put("time", ts + "");
        commonParams.prepare(attsToen);
        // Unlike EventLogger's upload, the common parameters are sent here too, and the signature
        // covers them.
        attsToen.put("sign", ApiClient.signParams(attsToen));

        Map files = new HashMap<>();
        files.put("file", logFile);

        HttpClient.getInstance().postMultipart(url, new HashMap<String, Object>(), attsToen,
            new HashMap<String, String>(), files, callback);
        // The debug output is written after the request is handed to postMultipart, whatever the
        // request's outcome.
        if (HttpConfig.debug) {
            Log.i(LogTag.TAG, url);
            for (Object s : attsToen.keySet()) {
                Log.i(LogTag.TAG, s + "=" + attsToen.get(s));
            }
            for (Object s : files.keySet()) {
                Log.i(LogTag.TAG, s + "=" + ((File) files.get(s)).getPath());
            }
        }
    }

    public static void flushImpressions() {
        SlogBuffer.getInstance().flushAndUpload();
    }

    public static void uploadPendingLogs() {
        // Buffered impressions are flushed to the writer before the file is rotated and pending
        // files are uploaded, so entries still held in memory reach a file first.
        SlogBuffer.getInstance().flushOnly();
        SlogFileWriter.getInstance().rotateFile();
        //上传log
        SlogFileUploader.getInstance().uploadPendingFiles();
    }

    public static void uploadLogFile(final String url, final File logFile) {
        final Runnable uploadTask = new Runnable() {
            @Override
            public void run() {
                try {
                    if (logFile != null) {
                        if (logFile.length() == 0) {
                            Log.i(LogTag.TAG, "logfile is empty, skip uploading: " + logFile);
                            logFile.delete();
                            return;
                        }
                        if (logFile != null && logFile.exists()) {
                            postFile(url, logFile, new HttpCallback() {
                                @Override
                                public void onSuccess() {
                                    logFile.delete();
                                    if (HttpConfig.debug) {
                                        Log.i(LogTag.TAG, "upload url =" + url);
                                        Log.i(LogTag.TAG, "upload success logFile: " + logFile);
                                    }
                                }

                                @Override
                                protected void onError(HttpError error) {
                                    error.setHandled(true);
                                    if (HttpConfig.debug) {
                                        Log.i(LogTag.TAG, "upload url =" + url);
                                        Log.i(LogTag.TAG, "upload failed logFile: " + logFile);
                                    } else {
                                        // A file larger than 600 * 1024 = 614400 bytes is deleted;
                                        // a smaller one is kept for another try. In debug mode
                                        // failed files are always kept.
                                        if (logFile != null && logFile.isFile() && logFile.length() > 600 * 1024) {
                                            logFile.delete();
                                        }
                                    }

                                }
                            });
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        LogExecutor.getInstance().execute(uploadTask);
    }
}
