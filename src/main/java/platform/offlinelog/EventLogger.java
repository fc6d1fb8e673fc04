/*
 * Collects app events and push events into a shared buffer and uploads finished log files to a
 * server as zip archives. init passes the context to LogBuffer and LogFileWriter and installs the
 * crash handler. setCommonParams must then run before any event is logged. Each log call fills a
 * fresh attribute map from the common parameters, takes the cuid from it and adds a LogEntry to
 * the LogBuffer. uploadLogFile starts a new thread per file, which zips the file, posts it as
 * multipart and deletes both files only on success.
 */
package platform.offlinelog;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Collections;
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
import platform.offlinelog.storage.LogBuffer;
import platform.offlinelog.storage.LogEntry;
import platform.offlinelog.storage.LogFileUploader;
import platform.offlinelog.storage.LogFileWriter;
import platform.offlinelog.storage.LogPayload;

public class EventLogger {

  private static ParamsInterceptor commonParams;
  private static LogFileListener listener;

  public static void init(Context context) {
    LogBuffer.setContext(context);
    LogFileWriter.setContext(context);
    CrashHandler.install(context);
  }

  public static void setCommonParams(ParamsInterceptor param) {
    commonParams = param;
  }

  public static ParamsInterceptor getCommonParams() {
    return commonParams;
  }

  public static void setListener(LogFileListener listener) {
    EventLogger.listener = listener;
  }

  public static LogFileListener getListener() {
    return EventLogger.listener;
  }

  /**
   * Logs a label with no data, passing an empty immutable map.
   */
  public static void onEvent(String label) {
    logEvent(label, Collections.emptyMap());
  }

  public static void logEventKeyValue(String label, String k, String v) {
    Map<String, String> map = new HashMap<>();
    map.put(k, v);
    logEvent(label, map);
  }

  public static void logEvent(String label, Map<String, String> data) {
    long ts = System.currentTimeMillis();
    Map<String, String> attsToen = new HashMap<>();
    // commonParams must be set by now. The cuid is read from the prepared map, falling back to an
    // empty string when prepare put none.
    commonParams.prepare(attsToen);
    LogPayload payload = LogPayload.newEvent(attsToen, label, data);
    String cuid = attsToen.containsKey("cuid")?attsToen.get("cuid"):"";
    final LogEntry entry = new LogEntry(LogType.Event, ts, cuid, payload);
    LogBuffer.getInstance().add(entry);
  }

  public static void logPush(String label, String messageId) {
    long ts = System.currentTimeMillis();
    Map<String, String> attrsToen = new HashMap<>();
    commonParams.prepare(attrsToen);
    Map<String, String> data = new HashMap<>();
    data.put("msg_id", messageId);

    // Unlike logEvent, this builds the payload with newEventLog, and msg_id is the only data
    // field.
    LogPayload payload = LogPayload.newEventLog(attrsToen, label, data);
    String cuid = attrsToen.containsKey("cuid")?attrsToen.get("cuid"):"";
    final LogEntry entry = new LogEntry(LogType.Push, ts, cuid, payload);
    LogBuffer.getInstance().add(entry);
  }

  private static File zipFile(File logFile) throws IOException {
    String path = logFile.getAbsolutePath();
    // The path must contain ".log", so a.log becomes a.zip in the same folder. Without it,
    // lastIndexOf returns -1 and substring throws, which is not an IOException.
    String zipName = path.substring(0, path.lastIndexOf(".log")) + ".zip";
    File dstZipFile = new File(zipName);
    FileInputStream in = new FileInputStream(logFile);
    FileOutputStream out = new FileOutputStream(dstZipFile);
    ZipOutputStream zout = new ZipOutputStream(out);
    UUID uuid = UUID.randomUUID();
    // The entry inside the archive is named android-<random UUID>.log, independent of the local
    // file name.
    String name = "android-" + uuid.toString() + ".log";
    ZipEntry entry = new ZipEntry(name);
    zout.putNextEntry(entry);
    int len = 0;
    byte buffer[] = new byte[1024];
    // read returns -1 at end of file, which ends the loop; each pass copies at most 1024 bytes.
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
    // Only time and sign are sent as form fields here. sign is computed after time is put, so it
    // covers the timestamp.
    attsToen.put("time", ts + "");
    attsToen.put("sign", ApiClient.signParams(attsToen));

    Map files = new HashMap<>();
    files.put("file", zipFile);

    HttpClient.getInstance()
        .postMultipart(url, new HashMap<String, Object>(), attsToen,
            new HashMap<String, String>(), files, callback);
  }

  public static void flushEvents() {
    LogBuffer.getInstance().flushAndUpload();
  }

  /**
   * Flushes buffered entries to the writer, then passes the writer's current file, if there is
   * one, to the uploader.
   */
  public static void uploadCrashLogs() {
    LogBuffer.getInstance().flushOnly();
    File logFile = LogFileWriter.getInstance().getCurrentFile();
    if (logFile != null) {
      LogFileUploader.getInstance().triggerUpload(logFile);
    }
  }

  public static void uploadLogFile(final String url, final File logFile) {

    Thread uploadThread = new Thread() {
      @Override
      public void run() {

        // length() is also 0 for a file that does not exist, so a missing file ends here too.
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

        // If zipping failed, zipFile stays null, nothing is posted and the log file is left in
        // place.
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
              // On failure both files stay on disk. A later call zips again to the same .zip path,
              // which FileOutputStream overwrites.
              error.setHandled(true);
            }
          });
        }
      }
    };

    uploadThread.start();
  }
}
