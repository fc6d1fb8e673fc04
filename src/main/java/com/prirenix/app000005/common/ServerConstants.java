/*
 * Static and writable, so the scheme and host that ApiRequest and AppConfig read can be changed at
 * run time; the built-in host is only the default passed to HttpConsts.apiHost.
 */
package com.prirenix.app000005.common;

import platform.http.HttpConsts;

/**
 * Where ApiRequest sends a path: protocolPrefix + aiHostName + path. The host comes from the
 * setting HttpConsts.API_HOST_PROPERTY when it is given.
 */
public class ServerConstants {
    public static String protocolPrefix = "http://";
    public static String aiHostName = HttpConsts.apiHost("api.novel-reader.example");
}
