/*
 * Holds shared constants: activity request codes, single and multi selection mode ids, Intent
 * extra keys and a -1 marker named NO_VALUE.
 */
package platform.mediapicker.data.constants;

/**
 * @Description 统一管理常量
 */
public class PickerConstants {

    // Activity 请求码
    public static final int REQUEST_CODE_PICK = 102;
    public static final int REQUEST_CODE_PREVIEW = 103;

    // 选择模式
    public static class SelectionMode {
        public static final int MODE_SINGLE = 0;
        public static final int MODE_MULTI = 1;
    }

    // Intent Extra Keys
    private static final String EXTRA_PREFIX = "EXTRA_";
    /**
     * Each key joins EXTRA_PREFIX with a suffix, so CONFIG_KEY is "EXTRA_media_picker_config".
     */
    public static final String CONFIG_KEY = EXTRA_PREFIX + "media_picker_config";
    public static final String PICKED_LIST_KEY = EXTRA_PREFIX + "picked_media_list";
    public static final String HIDE_LOADING_KEY = EXTRA_PREFIX + "hide_loading";

    // 其他常量
    public static final int NO_VALUE = -1;
}
