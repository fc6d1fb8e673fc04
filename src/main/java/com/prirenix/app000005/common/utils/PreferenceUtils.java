/*
 * Every accessor reopens the same private file through the app-wide context. Writes use apply, so
 * reads see them at once while the disk write comes later. setInt is putInt under another name,
 * and put and get pick a typed pair from the runtime type of the value or the default.
 */
package com.prirenix.app000005.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.prirenix.MainApplication;

/**
 * The app's settings and once-only flags, kept in one private preferences file.
 */
public class PreferenceUtils {

    private static SharedPreferences prefs() {
        return MainApplication.getAppContext().getSharedPreferences("preference", Context.MODE_PRIVATE);
    }

    /**
     * SharedPreferences throws ClassCastException when a key is read as a type other than the one
     * it was stored as, so each key must keep one type.
     */
    public static boolean getBoolean(String key, boolean defValue) {
        return prefs().getBoolean(key, defValue);
    }

    public static void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public static int getInt(String key, int defValue) {
        return prefs().getInt(key, defValue);
    }

    public static void putInt(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    public static void setInt(String key, int value) {
        putInt(key, value);
    }

    public static long getLong(String key, long defValue) {
        return prefs().getLong(key, defValue);
    }

    public static void putLong(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }

    public static String getString(String key, String defValue) {
        return prefs().getString(key, defValue);
    }

    public static void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    /**
     * Stores a Boolean, Integer or Long as such and anything else as its string.
     */
    public static void put(String key, Object value) {
        if (value instanceof Boolean) {
            putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            putLong(key, (Long) value);
        } else {
            // A null value is stored as the string "null"; whatever lands in this branch must be
            // read back with a String default.
            putString(key, String.valueOf(value));
        }
    }

    /**
     * Reads the key as the type of the default value.
     */
    @SuppressWarnings("unchecked")
    public static <T> T get(String key, T defValue) {
        Object value;
        if (defValue instanceof Boolean) {
            value = getBoolean(key, (Boolean) defValue);
        } else if (defValue instanceof Integer) {
            value = getInt(key, (Integer) defValue);
        } else if (defValue instanceof Long) {
            value = getLong(key, (Long) defValue);
        } else {
            // A null default or one of another type reads the key as a String, and the result is
            // then cast to T unchecked, so T must be String here. Example: get("k", 3) boxes the
            // getInt result into an Integer.
            value = getString(key, defValue == null ? null : String.valueOf(defValue));
        }
        return (T) value;
    }
}
