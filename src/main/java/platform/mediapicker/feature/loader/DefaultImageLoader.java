package platform.mediapicker.feature.loader;

import platform.mediapicker.loader.ImageLoader;

/**
 * The loader a config names when its caller names none.
 */
public class DefaultImageLoader implements ImageLoader {
}
