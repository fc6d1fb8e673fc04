/*
 * Groups file-name extensions by media kind as string constants, each with its leading dot, for
 * example ".jpg" under ImageSuffix.
 */
package platform.mediapicker.data.constants;

/**
 * @Description 文件名后缀
 */
public final class FileSuffix {
    public final class ImageSuffix {
        public final static String JPG=".jpg";
        public final static String JPEG=".jpeg";
        public final static String PNG=".png";

    }
    public final class VideoSuffix {
        public final static String EXTENSION=".mp4";
    }
    public final class AudioSuffix {
        public final static String EXTENSION=".mp3";
    }
}
