package com.tencent.smtt.sdk;

/**
 * Stand-in for Tencent X5's WebChromeClient (X5 is not served); the system web view's default
 * chrome client does the work.
 */
public class WebChromeClient {
}
