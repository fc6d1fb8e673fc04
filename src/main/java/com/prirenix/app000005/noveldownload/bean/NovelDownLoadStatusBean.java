/*
 * Pairs a numeric status code with its message text.
 */
package com.prirenix.app000005.noveldownload.bean;

public class NovelDownLoadStatusBean {
    // 错误码
    public int status;
    // 错误提示
    public String message="";
}
