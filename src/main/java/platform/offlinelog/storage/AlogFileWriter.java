/*
 * Owns the alogs directory under the app's files directory and the name of the file that batches
 * are appended to. rotateFile only picks a new name from the current time in milliseconds; the
 * file appears on disk the first time write opens it. write and rotateFile are synchronized on the
 * instance, so a rotation cannot switch the target partway through a batch. setContext must run
 * before getLogDir, which reads the context.
 */
package platform.offlinelog.storage;

import android.content.Context;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;

public class AlogFileWriter {

    private static AlogFileWriter instance = null;
    private static Context appContext = null;
    private File currentFile = null;
    public static final String defaultPrefix = "alog";
    private String prefix = defaultPrefix;

    public static void setContext(Context context) {
        appContext = context;
    }

    public static AlogFileWriter getInstance() {
        if (instance == null) {
            synchronized (AlogFileWriter.class) {
                if (instance == null) {
                    instance = new AlogFileWriter();
                }
            }
        }
        return instance;
    }

    private AlogFileWriter() {
    }

    /**
     * mkdirs runs on every call, so the directory exists before a file in it is opened; its result
     * is not checked.
     */
    public File getLogDir() {
        /* 存储文件路径*/
        File tempDir = new File(appContext.getFilesDir(), "alogs");
        tempDir.mkdirs();
        return tempDir;
    }

    public File getCurrentFile() {
        return currentFile;
    }

    public synchronized void rotateFile() {
        new Date();
        // Example: a time of 12345 ms gives alog-12345.txt; two rotations in the same millisecond
        // produce the same name and share one file.
        String timePart =  System.currentTimeMillis() + "";
        String fileName = prefix + "-" + timePart + ".txt";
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
