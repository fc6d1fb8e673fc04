/*
 * Both names pass the text unchanged to the inherited static show and add nothing of their own.
 */
package com.prirenix.app000005.common.utils;

/**
 * The app's toasts: platform.util.ToastUtils under the names the screens call.
 */
public class ToastUtils extends platform.util.ToastUtils {

    public static void showToast(String text) {
        show(text);
    }

    public static void showInfo(String text) {
        show(text);
    }
}
