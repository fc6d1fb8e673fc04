/*
 * Callback type through which a log File is handed to a listener.
 */
package platform.offlinelog;

import java.io.File;

/**
 * 日志文件回调接口
 */
public interface LogFileListener {
  void onLogFile(File file);
}
