/*
 * String helpers that accept null: a blank check, and UTF-8 URL encoding and decoding that return
 * an empty string for null.
 */
package com.prirenix.app000005.common.utils;

import android.support.annotation.Nullable;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

public class TextUtilsEx {
    /**
     * True for null, for "" and for strings made only of Character.isWhitespace characters, such
     * as " \t\n".
     */
    public static boolean isBlank(@Nullable String str) {
        if (str == null) {
            return true;
        }

        int i = 0;
        while (i < str.length() && Character.isWhitespace(str.charAt(i))) {
            ++i;
        }

        return i == str.length();
    }

    public static String urlEncode(@Nullable String str) {
        String encoded = "";
        if (str != null) {
            try {
                encoded = URLEncoder.encode(str, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                // It is safe to swallow this exception
            }
        }
        return encoded;
    }

    public static String urlDecode(@Nullable String str) {
        String decoded = "";
        if (str != null) {
            try {
                // A malformed percent escape throws IllegalArgumentException, which is not caught
                // here and reaches the caller.
                decoded = URLDecoder.decode(str, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                // It is safe to swallow this exception
            }
        }
        return decoded;
    }
}
