/*
 * An MD5 digest is always 16 bytes, so encode yields 32 hex characters; a null text throws when
 * its bytes are taken.
 */
package platform.http.internal;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * The one MD5 helper: the request sign, the pay signs and the other digests of the app.
 */
public class Md5Utils {

    /**
     * MD5 of the UTF-8 bytes of text.
     */
    public static byte[] md5(String text) {
        try {
            return MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        } catch (NoSuchAlgorithmException e) {
            // MD5 is a standard JDK algorithm, so its absence is rethrown as an unchecked
            // exception.
            throw new IllegalStateException(e);
        }
    }

    /**
     * MD5 of text as lower-case hex.
     */
    public static String encode(String text) {
        return HexUtils.toHex(md5(text));
    }
}
