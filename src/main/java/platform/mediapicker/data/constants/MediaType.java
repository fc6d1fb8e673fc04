/*
 * Three media kinds whose ordinals the Parcelable classes write, so their order matters.
 */
package platform.mediapicker.data.constants;

/**
 * 媒体类型，图片/音频/视频
 */
public enum MediaType {
    TYPE_IMAGE,TYPE_AUDIO,TYPE_VIDEO
}
