/*
 * Picks an OkHttp media type from a file's name alone, never its contents: photo.png gives
 * image/png.
 */
package platform.http.internal;

import java.io.File;
import java.net.URLConnection;

import okhttp3.MediaType;

public class MimeTypes {

    /**
     * The type named by the file's extension; application/octet-stream when it names none.
     */
    public static MediaType getMimeType(File file) {
        String type = URLConnection.guessContentTypeFromName(file.getName());
        return MediaType.parse(type == null ? "application/octet-stream" : type);
    }
}
