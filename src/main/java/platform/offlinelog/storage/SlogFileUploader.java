/*
 * Hands finished slog files to the listener registered with ImpressLogger. uploadPendingFiles
 * sweeps the writer's directory for leftover .txt files other than the current one. uploadIfLarge
 * and triggerUpload handle the current file once it passes maxFileSize. Before handing that file
 * off, triggerUpload rotates the writer so later batches go to a new file.
 */
package platform.offlinelog.storage;

import android.util.Log;

import java.io.File;

import platform.offlinelog.ImpressLogger;
import platform.offlinelog.LogFileListener;

public class SlogFileUploader {
    private static SlogFileUploader instance = null;
    /**
     * 300 * 1024 is 307,200 bytes; a file of exactly that length is not handed off, because
     * uploadIfLarge needs a strictly greater length.
     */
    public static final long maxFileSize = 300 * 1024; // 300KB

    private SlogFileUploader() {}

    public static SlogFileUploader getInstance() {
        if (instance == null) {
            synchronized (SlogFileWriter.class) {
                if (instance == null) {
                    instance = new SlogFileUploader();
                }
            }
        }
        return instance;
    }

    public void uploadPendingFiles() {
        //检查slogs目录下除当前日志文件外遗留的txt文件，并将其上传
        File currentFile = SlogFileWriter.getInstance().getCurrentFile();
        File logDir = SlogFileWriter.getInstance().getLogDir();
        // list returns null when the directory cannot be read, which ends the sweep with nothing
        // handed off.
        String[] fileList = logDir.list();
        if (fileList == null) {
            return;
        }
        for (String name : fileList) {
            if (!name.endsWith(".txt")) {
                continue;
            }
            File f = new File(logDir, name);
            // Comparing against the current file skips the one still being appended to; if nothing
            // has been rotated yet, currentFile is null and every .txt file qualifies.
            if (f.isFile() && !f.equals(currentFile)) {
                LogFileListener listener = ImpressLogger.getListener();
                if (listener != null) {
                    listener.onLogFile(f);
                }
            }
        }
    }

    /**
     * Example: a 310,000-byte file passes the check and is handed off, while a missing file or a
     * 200,000-byte file returns without any effect.
     */
    public void uploadIfLarge(File f) {
        //如果当前日志文件超过大小上限，触发上传
        if (f == null || !f.isFile() || f.length() <= maxFileSize) {
            return;
        }
        triggerUpload(f);
    }

    public void triggerUpload(File file) {
        if (file == null) {
            return;
        }
        // The rotation happens before the listener call, so batches flushed while the listener
        // works on the file go to the fresh file.
        SlogFileWriter.getInstance().rotateFile();
        Log.i("OfflineLog--", "triggerUpload");
        LogFileListener listener = ImpressLogger.getListener();
        if (listener != null) {
            listener.onLogFile(file);
        }
    }
}
