/*
 * Callback that receives the parsed download setup data on success.
 */
package com.prirenix.app000005.noveldownload.listener;

import com.prirenix.app000005.noveldownload.bean.NovelDownLoadInitBean;

public interface InitListener {
    void onSuccess(NovelDownLoadInitBean downLoadInitBean);
}
