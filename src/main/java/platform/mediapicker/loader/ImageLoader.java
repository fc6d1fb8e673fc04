package platform.mediapicker.loader;

/**
 * The media picker's picture loader, which a config may name; the album loads its pictures itself.
 */
public interface ImageLoader {
}
