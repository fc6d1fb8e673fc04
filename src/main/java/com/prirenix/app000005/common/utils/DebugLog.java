/*
 * Logging helper that prefixes each message with the caller's method, file and line, taken from a
 * fresh Throwable's stack trace. The tag is the caller's file name. Every entry point returns at
 * once while isEnabled() is false, as it always is here. The three static fields are written by
 * captureCallerInfo and then read by buildMessage within the same call.
 */
package com.prirenix.app000005.common.utils;

import android.util.Log;

public class DebugLog {
    static String fileName;
    static String methodName;
    static int lineNumber;

    private static String buildMessage(String msg) {
        return new StringBuffer().
                append(methodName).
                append("(").
                append(fileName).append
                (":").
                append(lineNumber).
                append("----:").
                append(msg).toString();
    }

    private static void captureCallerInfo(StackTraceElement[] sElements) {
        // Element 0 is the logging method that created the Throwable, so element 1 is the code
        // that called it; calling this from one level deeper would report the wrong frame.
        fileName = sElements[1].getFileName();
        methodName = sElements[1].getMethodName();
        lineNumber = sElements[1].getLineNumber();
    }

    public static void error(String msg) {
        if (!isEnabled()) {
            return;
        }
        Throwable throwable = new Throwable();
        captureCallerInfo(throwable.getStackTrace());
        Log.e(fileName, buildMessage(msg));
    }

    public static void info(String msg) {
        if (!isEnabled()) {
            return;
        }

        Throwable throwable = new Throwable();
        captureCallerInfo(throwable.getStackTrace());
        Log.i(fileName, buildMessage(msg));
    }

    public static void debug(String msg) {
        if (!isEnabled()) {
            return;
        }
        Throwable throwable = new Throwable();
        captureCallerInfo(throwable.getStackTrace());
        Log.d(fileName, buildMessage(msg));
    }

    public static void verbose(String msg) {
        if (!isEnabled()) {
            return;
        }

        Throwable throwable = new Throwable();
        captureCallerInfo(throwable.getStackTrace());
        Log.v(fileName, buildMessage(msg));
    }

    public static void warn(String msg) {
        if (!isEnabled()) {
            return;
        }

        Throwable throwable = new Throwable();
        captureCallerInfo(throwable.getStackTrace());
        Log.w(fileName, buildMessage(msg));
    }

    public static boolean isEnabled() {
        return false;
    }
}
