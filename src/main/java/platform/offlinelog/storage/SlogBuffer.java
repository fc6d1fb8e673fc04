/*
 * Collects log entries in memory and appends them in batches to the current slog file through
 * SlogFileWriter. Unlike the other buffers, a flush reached by the threshold only writes; the
 * upload size check happens only through flushAndUpload. setContext must be called before the
 * first getInstance, because the constructor throws without a context. Every public call locks the
 * entries queue.
 */
package platform.offlinelog.storage;

import android.content.Context;
import android.util.Log;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;
import java.util.Queue;

public class SlogBuffer {
    private static SlogBuffer instance = null;
    /**
     * With the value 10, the tenth add in a row writes all ten entries at once, without the size
     * check.
     */
    public static final int flushThreshold = 10;
    private static Context appContext = null;

    private final Queue<LogEntry> entries;
    private final SlogFileWriter writer;

    public static void setContext(Context context) {
        appContext = context;
    }

    public static SlogBuffer getInstance() {
        if (instance == null) {
            synchronized (SlogBuffer.class) {
                if (instance == null) {
                    instance = new SlogBuffer();
                }
            }
        }
        return instance;
    }

    /**
     * Runs once, on the first getInstance; rotating here gives entries from this run a new file
     * name instead of appending to one left from before.
     */
    private SlogBuffer() {
        if (appContext == null) {
            throw new RuntimeException("Context not initialized");
        }
        this.entries = new ArrayDeque<>();
        this.writer = SlogFileWriter.getInstance();
        this.writer.rotateFile();
    }

    public void add(LogEntry entry) {
        synchronized (entries) {
            entries.add(entry);
            if (entries.size() >= flushThreshold) {
                flushEntries(false);
            }
        }
    }

    public void flushAndUpload() {
        synchronized (entries) {
            flushEntries(true);
        }
    }

    public void flushOnly() {
        synchronized (entries) {
            flushEntries(false);
        }
    }

    /**
     * Callers hold the entries lock; the queue is copied into a list for the writer and cleared
     * only after write returns, so entries added meanwhile wait on the lock.
     */
    private void flushEntries(boolean upload) {
        Log.i("OfflineLog--", "flushing");
        List<LogEntry> list = new ArrayList<>(entries);
        writer.write(list);
        entries.clear();

        if (upload) {
            // Only reached from flushAndUpload, so a file can grow past the size limit through
            // adds alone until that call.
            SlogFileUploader.getInstance().uploadIfLarge(writer.getCurrentFile());
        }
    }
}
