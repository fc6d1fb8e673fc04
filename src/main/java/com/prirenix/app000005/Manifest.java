package com.prirenix.app000005;

/** Automatically generated file. DO NOT MODIFY */
public final class Manifest {
    public static final class permission {
        /**
         * Full permission name, prefixed with this package, declared for JPush messages.
         */
        public static final String JPUSH_MESSAGE="com.prirenix.app000005.permission.JPUSH_MESSAGE";
    }
}
