/*
 * Installs a process-wide handler for uncaught exceptions that records each crash as one log
 * entry, then hands over to the previously installed handler and kills the process. install saves
 * the old default handler and puts this one in its place. uncaughtException gathers the
 * exception's name, message, time and stack trace through fillCrashInfo and adds the common
 * parameters held by EventLogger. It writes the entry straight through LogFileWriter rather than
 * through the LogBuffer used for events.
 */
package platform.offlinelog;

import android.content.Context;
import android.os.Process;
import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import platform.http.ParamsInterceptor;
import platform.offlinelog.storage.LogEntry;
import platform.offlinelog.storage.LogFileWriter;
import platform.offlinelog.storage.LogPayload;

/**
 * 这个文件时定义了一个全局的Exception Handler，在发生crash时，写入到磁盘
 *
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
  private static final String TAG = "CrashHandler";
  Context context;
  /**
   * Static, so it holds the handler found by the most recent install call.
   */
  private static Thread.UncaughtExceptionHandler defaultHandler;
  private static final String NEWLINE = "\r\n";

  public static void install(Context context) {
    defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
    Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(context));
  }

  private CrashHandler(Context context) {
    this.context = context;
  }

  @Override
  public void uncaughtException(Thread thread, Throwable ex) {
    long ts = System.currentTimeMillis();
    try {
      final Map<String, String> crashInfo = new HashMap<>();
      fillCrashInfo(crashInfo, ts, thread, ex);

      // Needs EventLogger.setCommonParams to have run. If it has not, the exception from prepare
      // lands in the catch below and no entry is written, but the finally block still runs.
      ParamsInterceptor interceptor = EventLogger.getCommonParams();
      Map<String,String> params =  new HashMap<>();
      interceptor.prepare(params);
      String cuid = params.containsKey("cuid")? params.get("cuid"):"";

      LogPayload payload = LogPayload.newCrash(params, ex.getClass().getName(), crashInfo);
      final LogEntry entry = new LogEntry(LogType.Crash, ts, cuid, payload);
      LogFileWriter.getInstance().write(Collections.singletonList(entry));
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      // The previous handler runs after the crash entry is written, as the platform's own one
      // kills the process. The process is always killed, whether or not the entry was written.
      if (defaultHandler != null) {
        defaultHandler.uncaughtException(thread, ex);
      }
      Process.killProcess(Process.myPid());
    }
  }

  private void fillCrashInfo(Map<String, String> ret, long ts, Thread thread, Throwable ex) {
    final String exceptionName = ex.getClass().getSimpleName();
    final String exceptionMessage = ex.getMessage();
    final Date date = new Date(ts);
    // Locale.US keeps the digits and separators fixed whatever the device locale; the time is
    // formatted in the default time zone.
    final String formatDate =
        new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(date);

    ret.put("exception_name", exceptionName);
    // getMessage can return null, and the HashMap stores that null as the value.
    ret.put("exception_message", exceptionMessage);
    ret.put("crash_in_page", "");
    ret.put("crash_time", formatDate);

    Log.e(TAG, exceptionName + NEWLINE + exceptionMessage);


    final Writer result = new StringWriter();
    final PrintWriter printWriter = new PrintWriter(result);
    ex.printStackTrace(printWriter);
    final String stackTrace = result.toString();
    ret.put("stack_trace", stackTrace);

    Log.e(TAG, stackTrace);
  }
}
