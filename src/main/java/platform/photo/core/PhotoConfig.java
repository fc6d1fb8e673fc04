package platform.photo.core;

import platform.photo.widget.PhotoItemView;

/**
 * The photo picker's settings: the view a picture of the album is shown in.
 */
public class PhotoConfig {
    private static final PhotoConfig INSTANCE = new PhotoConfig();

    public static PhotoConfig getInstance() {
        return INSTANCE;
    }

    public Class<?> getItemViewClass() {
        return PhotoItemView.class;
    }
}
