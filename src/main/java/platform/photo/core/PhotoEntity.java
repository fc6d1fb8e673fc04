package platform.photo.core;

/**
 * A picture on the device, by its file path.
 */
public class PhotoEntity {
    public String path;

    public PhotoEntity(String path) {
        this.path = path;
    }
}
