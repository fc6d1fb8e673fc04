package platform.util.codec;

import android.util.Base64;

/**
 * Bytes as text for a request: Base64 on one line, URL-safe when asked.
 */
public final class ByteEncoder {

    private ByteEncoder() {
    }

    public static String encode(byte[] data, boolean urlSafe) {
        return Base64.encodeToString(data, Base64.NO_WRAP | (urlSafe ? Base64.URL_SAFE : 0));
    }
}
