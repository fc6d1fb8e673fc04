/*
 * Carries the path string of a loaded photo in a public, mutable field.
 */
package platform.photo.event;

public class PhotoLoadedEvent {
    public String photo;

    public PhotoLoadedEvent(String photo) {
        this.photo = photo;
    }
}
