/*
 * Holds the shared Logcat tag for the offline log classes.
 */
package platform.offlinelog;

/**
 * 这个文件是OfflineLog用的Log tag
 */
public class LogTag {
  public static final String TAG = "OfflineLog--";
}
