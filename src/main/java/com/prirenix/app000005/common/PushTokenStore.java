/*
 * Plain static fields, kept in memory only: both are null until a receiver sets them during this
 * run.
 */
package com.prirenix.app000005.common;

/**
 * The push ids this device last got: the token from the Huawei receiver, the registration id from
 * the Xiaomi and vivo receivers.
 */
public class PushTokenStore {
    public static String token;
    public static String regId;
}
