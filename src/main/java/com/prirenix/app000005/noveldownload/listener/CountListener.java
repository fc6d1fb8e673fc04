/*
 * Callback for cost previews; both outcomes echo back the requested chapter count.
 */
package com.prirenix.app000005.noveldownload.listener;

import com.prirenix.app000005.noveldownload.bean.NovelDownLoadCountBean;

public interface CountListener {
    void onSuccess(NovelDownLoadCountBean downLoadInitBean, int count);
    void onFailed(int count);
}
