package platform.mediapicker.data.config;

import platform.mediapicker.data.bean.MediaInfo;

/**
 * 媒体文件过滤器
 */
public interface MediaFilter {
    /**
     * 判断文件是否被接受
     * @param mediaInfo 媒体文件信息
     * @return true-接受，false-过滤掉
     */
    boolean accept(MediaInfo mediaInfo);

    /**
     * 获取过滤器的显示名称（用于界面展示）
     */
    String getLabel();

    /**
     * 是否启用该过滤器
     */
    boolean isEnabled();
}
