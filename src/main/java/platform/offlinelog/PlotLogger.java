/*
 * Records plot entries keyed by novel id and order number, and uploads finished log files as zip
 * archives. logPlot fills the common attributes, puts the novel id, order number and plot text
 * into the data map and adds a Plot entry to the AlogBuffer; setCommonParams must run first.
 * uploadPendingLogs flushes that buffer, rotates the writer's file and asks the uploader to send
 * pending files. uploadLogFile starts a new thread per file that zips it and posts it with signed
 * common parameters. Both files are deleted only on success.
 */
package platform.offlinelog;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import platform.http.ApiClient;
import platform.http.HttpClient;
import platform.http.ParamsInterceptor;
import platform.http.callback.HttpCallback;
import platform.http.error.HttpError;
import platform.offlinelog.storage.AlogBuffer;
import platform.offlinelog.storage.AlogFileUploader;
import platform.offlinelog.storage.AlogFileWriter;
import platform.offlinelog.storage.LogEntry;
import platform.offlinelog.storage.LogPayload;

/**
 * log 情节
 */
public class PlotLogger {

    private static ParamsInterceptor commonParams;
    private static LogFileListener listener;

    public static void init(Context context) {
        AlogBuffer.setContext(context);
        AlogFileWriter.setContext(context);
    }

    public static void setCommonParams(ParamsInterceptor param) {
        commonParams = param;
    }

    public static ParamsInterceptor getCommonParams() {
        return commonParams;
    }

    public static void setListener(LogFileListener listener) {
        PlotLogger.listener = listener;
    }

    public static LogFileListener getListener() {
        return PlotLogger.listener;
    }

    public static void logPlot(String novelId, String orderNum, String plot) {
        Map<String, String> attrs = new HashMap<>();
        commonParams.prepare(attrs);
        Map<String, String> data = new HashMap<>();
        data.put("novel_id", novelId);
        data.put("order_num", orderNum);
        data.put("plot", plot);
        // The label is empty, so everything that identifies the plot lives in the data map.
        LogPayload payload = LogPayload.newEvent(attrs, "", data);
        String cuid = attrs.containsKey("cuid") ? attrs.get("cuid") : "";
        final LogEntry entry = new LogEntry(LogType.Plot, System.currentTimeMillis(), cuid, payload);
        AlogBuffer.getInstance().add(entry);
    }

    private static File zipFile(File logFile) throws IOException {
        String path = logFile.getAbsolutePath();
        // The path must contain ".txt", so a.txt becomes a.zip in the same folder. Without it,
        // lastIndexOf returns -1 and substring throws.
        String zipName = path.substring(0, path.lastIndexOf(".txt")) + ".zip";
        File dstZipFile = new File(zipName);
        FileInputStream in = new FileInputStream(logFile);
        FileOutputStream out = new FileOutputStream(dstZipFile);
        ZipOutputStream zout = new ZipOutputStream(out);
        UUID uuid = UUID.randomUUID();
        // The entry inside the archive is named android-<random UUID>.txt, independent of the
        // local file name.
        String name = "android-" + uuid.toString() + ".txt";
        ZipEntry entry = new ZipEntry(name);
        zout.putNextEntry(entry);
        int len = 0;
        byte buffer[] = new byte[1024];
        // Copies at most 1024 bytes per pass until read returns -1 at end of file.
        while ((len = in.read(buffer, 0, 1024)) > 0) {
            zout.write(buffer, 0, len);
        }
        zout.closeEntry();
        zout.close();
        out.close();
        in.close();
        return dstZipFile;
    }

    @SuppressWarnings("unchecked")
    private static void postFile(String url, File zipFile, HttpCallback callback) {
        long ts = System.currentTimeMillis();
        Map attsToen = new HashMap();
        attsToen.put("time", ts + "");
        // The common parameters are added after time, so the signature computed next covers both.
        commonParams.prepare(attsToen);
        attsToen.put("sign", ApiClient.signParams(attsToen));

        Map files = new HashMap<>();
        files.put("file", zipFile);

        HttpClient.getInstance().postMultipart(url, new HashMap<String, Object>(), attsToen,
                new HashMap<String, String>(), files, callback);
    }

    public static void flushPlots() {
        AlogBuffer.getInstance().flushAndUpload();
    }

    public static void uploadPendingLogs() {
        // Buffered entries are flushed to the writer before the file is rotated and pending files
        // are uploaded.
        AlogBuffer.getInstance().flushOnly();
        AlogFileWriter.getInstance().rotateFile();
        //上传log
        AlogFileUploader.getInstance().uploadPendingFiles();
    }

    public static void uploadLogFile(final String url, final File logFile) {
        Thread uploadThread = new Thread() {
            @Override
            public void run() {

                // A missing file also has length 0, so it ends here too; an empty file is deleted
                // instead of uploaded.
                if (logFile.length() == 0) {
                    Log.i(LogTag.TAG, "logfile is empty, skip uploading: " + logFile);
                    logFile.delete();
                    return;
                }

                File zipFile = null;
                try {
                    zipFile = zipFile(logFile);
                } catch (IOException e) {
                    Log.e(LogTag.TAG, "error in zip file: " + e.toString());
                }

                // A failed zip leaves zipFile null, so nothing is posted and the log file stays.
                if (zipFile != null) {
                    final File finalZipFile = zipFile;
                    postFile(url, zipFile, new HttpCallback() {
                        @Override
                        public void onSuccess() {
                            finalZipFile.delete();
                            logFile.delete();
                        }

                        @Override
                        protected void onError(HttpError error) {
                            // On error both the log file and the zip stay on disk. A later call
                            // zips again onto the same .zip path.
                            error.setHandled(true);
                        }
                    });
                }
            }
        };
        uploadThread.start();
    }
}
