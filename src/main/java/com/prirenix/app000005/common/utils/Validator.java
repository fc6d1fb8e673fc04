/*
 * Checks phone numbers, captchas, passwords and nicknames. Each method returns false and shows a
 * toast from resources on the first rule the input breaks.
 */
package com.prirenix.app000005.common.utils;

import android.text.TextUtils;

import com.prirenix.app000005.R;

import java.util.regex.Pattern;

import platform.util.ToastUtils;

public class Validator {
    public static boolean isValidPhone(String phoneNumber) {
        // The whole string must be exactly 11 digits, so spaces, a plus sign or a country code
        // make it fail.
        if (!Pattern.matches("\\d{11}", phoneNumber)) {
            ToastUtils.show(R.string.msg_invalid_phone_number);
            return false;
        }
        return true;
    }

    public static boolean isValidCaptcha(String captcha) {
        if (TextUtils.isEmpty(captcha)) {
            ToastUtils.show(R.string.msg_invalid_captcha);
            return false;
        }
        return true;
    }

    public static boolean isValidPassword(String password) {
        // Length is checked first, so a 5-character password gets the length message even if its
        // characters are also invalid.
        if (password.length() < 6 || password.length() > 15) {
            ToastUtils.show(R.string.msg_invalid_pass_length);
            return false;
        }

        boolean isValid = true;
        for (int i = 0; i < password.length(); i++) {
            // Each character code must lie between 32 and 127 inclusive, so a CJK character, a tab
            // or a newline fails.
            if (password.charAt(i) > 127 || password.charAt(i) < 32) {
                isValid = false;
                break;
            }
        }

        if (!isValid) {
            ToastUtils.show(R.string.msg_pass_not_only_english);
            return false;
        }
        return true;
    }

    public static boolean isValidNickname(String nickname) {
        // The whole nickname must be 2 to 16 characters, each an ASCII letter, digit, underscore
        // or CJK ideograph in the range u4e00 to u9fa5.
        if (!Pattern.compile("[A-Za-z0-9_\\u4e00-\\u9fa5]{2,16}").matcher(nickname).matches()) {
            ToastUtils.show(R.string.msg_invalid_nickname);
            return false;
        }
        return true;
    }
}
