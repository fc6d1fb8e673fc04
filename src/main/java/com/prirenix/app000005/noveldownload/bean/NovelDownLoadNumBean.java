/*
 * Holds one chapter count for a download choice.
 */
package com.prirenix.app000005.noveldownload.bean;

public class NovelDownLoadNumBean {
    // 下载章节数量
    public int num;
}
