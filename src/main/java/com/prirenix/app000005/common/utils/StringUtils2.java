package com.prirenix.app000005.common.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

public class StringUtils2 {

    /**
     * Returns true for null, for an empty string, or when every char passes
     * Character.isWhitespace.
     */
    public static boolean isBlank(String str) {
        if (str == null)
            return true;
        int i = 0;
        while (i < str.length() && Character.isWhitespace(str.charAt(i))) {
            i++;
        }
        return (i == str.length());
    }

    /**
     * Null input and an encoding failure both return "". Output uses form encoding, so a space
     * becomes "+".
     */
    public static String urlEncode(String str) {
        if (str == null)
            return "";
        try {
            return URLEncoder.encode(str, "UTF-8");
        } catch (UnsupportedEncodingException ignored) {
            return "";
        }
    }

    /**
     * Null input and an encoding failure both return "".
     */
    public static String urlDecode(String str) {
        if (str == null)
            return "";
        try {
            return URLDecoder.decode(str, "UTF-8");
        } catch (UnsupportedEncodingException ignored) {
            return "";
        }
    }

    /**
     * Tests the UTF-16 high-surrogate range U+D800..U+DBFF.
     */
    public static boolean isHighSurrogate(char ch) {
        return ch >= Character.MIN_HIGH_SURROGATE && ch <= Character.MAX_HIGH_SURROGATE;
    }

    public static boolean isLowSurrogate(char ch) {
        return ch >= Character.MIN_LOW_SURROGATE && ch <= Character.MAX_LOW_SURROGATE;
    }
}
