/*
 * Checked exception that carries only a message string.
 */
package platform.photo.gallery3d.exif;

public class ExifInvalidFormatException extends Exception {
    public ExifInvalidFormatException(String meg) {
        super(meg);
    }
}
