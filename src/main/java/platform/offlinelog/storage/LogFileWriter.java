/*
 * Owns the logs directory under the app's files directory and the name of the file that batches
 * are appended to. rotateFile only picks a new name from the current local time; the file appears
 * on disk the first time write opens it. write and rotateFile are synchronized on the instance, so
 * a rotation cannot switch the target partway through a batch. setContext must run before
 * getLogDir, which reads the context.
 */
package platform.offlinelog.storage;

import android.content.Context;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class LogFileWriter {

    private static LogFileWriter instance = null;
    private static Context appContext = null;
    private File currentFile = null;
    public static final String defaultPrefix = "log";
    private String prefix = defaultPrefix;

    public static void setContext(Context context) {
        appContext = context;
    }

    public static LogFileWriter getInstance() {
        if (instance == null) {
            synchronized (LogFileWriter.class) {
                if (instance == null) {
                    instance = new LogFileWriter();
                }
            }
        }
        return instance;
    }

    private LogFileWriter() {
    }

    /**
     * mkdirs runs on every call, so the directory exists before a file in it is opened; its result
     * is not checked.
     */
    public File getLogDir() {
        /* 存储文件路径*/
        File tempDir = new File(appContext.getFilesDir(), "logs");
        tempDir.mkdirs();
        return tempDir;
    }

    public File getCurrentFile() {
        return currentFile;
    }

    public synchronized void rotateFile() {
        Date now = new Date();
        // The pattern runs from year down to milliseconds with fixed widths, so names sort by time
        // as plain strings; Locale.US keeps the digits ASCII whatever the device locale. A new
        // formatter is built on each call.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss-SSS", Locale.US);
        String timePart = format.format(now);
        // Two rotations in the same millisecond produce the same name and share one file.
        String fileName = prefix + "-" + timePart + ".log";
        File dir = getLogDir();
        currentFile = new File(dir, fileName);
    }

    public synchronized void write(Iterable<LogEntry> entries) {
        // If no name has been chosen yet, one is picked here, so the first write always has a
        // target.
        if (currentFile == null) {
            rotateFile();
        }
        FileOutputStream fos = null;
        BufferedOutputStream bos = null;
        try {
            // Append mode lets several flushes accumulate in one file until the next rotation.
            fos = new FileOutputStream(currentFile, true);
            bos = new BufferedOutputStream(fos);
            for (LogEntry entry : entries) {
                // Each entry becomes one tab-separated line ending in a newline, encoded as UTF-8.
                bos.write(entry.toLine().getBytes("UTF-8"));
            }
            bos.flush();
        } catch (IOException ignored) {
        } finally {
            // The closes in finally run whether or not writing threw, and each close catches its
            // own exception so the second still runs.
            if (bos != null)
                try {
                    bos.close();
                } catch (IOException ignored) {
                }
            if (fos != null)
                try {
                    fos.close();
                } catch (IOException ignored) {
                }
        }
    }
}
