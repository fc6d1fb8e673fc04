/*
 * Decodes Base64 text into a UTF-8 string and returns an empty string for null, empty or
 * undecodable input, so callers never receive null.
 */
package com.calrizo.codec;

import android.text.TextUtils;
import android.util.Base64;

public class Base64Decoder {

    public String decode(String data) {
        String decoded = "";
        try {
            if (!TextUtils.isEmpty(data)) {
                byte[] bytes = Base64.decode(data, Base64.NO_WRAP);
                decoded = new String(bytes, "UTF-8");
            }
        } catch (Exception e) {
        }
        return decoded;
    }
}
