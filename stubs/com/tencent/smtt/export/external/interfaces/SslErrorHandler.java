package com.tencent.smtt.export.external.interfaces;

/**
 * Stand-in for Tencent X5's SslErrorHandler (X5 is not served): answers an SSL error of the page.
 */
public interface SslErrorHandler {

    void proceed();

    void cancel();
}
