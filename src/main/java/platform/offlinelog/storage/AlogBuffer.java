/*
 * Collects log entries in memory and appends them in batches to the current alog file through
 * AlogFileWriter, then asks AlogFileUploader whether that file has grown past its size limit.
 * setContext must be called before the first getInstance, because the constructor throws without a
 * context. Every public call locks the pending queue, so adds and flushes do not interleave on it.
 */
package platform.offlinelog.storage;

import android.content.Context;
import android.util.Log;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;
import java.util.Queue;

public class AlogBuffer {

    private static AlogBuffer instance = null;
    /**
     * With the value 10, the tenth add in a row writes all ten entries at once and then runs the
     * upload size check.
     */
    public static final int flushThreshold = 10;
    private static Context appContext = null;

    private final Queue<LogEntry> pending;
    private final AlogFileWriter writer;

    public static void setContext(Context context) {
        appContext = context;
    }

    public static AlogBuffer getInstance() {
        if (instance == null) {
            synchronized (AlogBuffer.class) {
                if (instance == null) {
                    instance = new AlogBuffer();
                }
            }
        }
        return instance;
    }

    /**
     * Runs once, on the first getInstance; rotating here gives entries from this run a new file
     * name instead of appending to one left from before.
     */
    private AlogBuffer() {
        if (appContext == null) {
            throw new RuntimeException("Context not initialized");
        }
        this.pending = new ArrayDeque<>();
        this.writer = AlogFileWriter.getInstance();
        this.writer.rotateFile();
    }

    public void add(LogEntry entry) {
        synchronized (pending) {
            pending.add(entry);
            if (pending.size() >= flushThreshold) {
                flushEntries(true);
            }
        }
    }

    public void flushAndUpload() {
        synchronized (pending) {
            flushEntries(true);
        }
    }

    public void flushOnly() {
        synchronized (pending) {
            flushEntries(false);
        }
    }

    /**
     * Callers hold the pending lock; the queue is copied into a list for the writer and cleared
     * only after write returns, so entries added meanwhile wait on the lock.
     */
    private void flushEntries(boolean upload) {
        Log.i("OfflineLog--", "flushing");
        List<LogEntry> list = new ArrayList<>(pending);
        writer.write(list);
        pending.clear();

        if (upload) {
            // The size check runs on the file that was just written, after the batch has been
            // appended.
            AlogFileUploader.getInstance().uploadIfLarge(writer.getCurrentFile());
        }
    }
}
