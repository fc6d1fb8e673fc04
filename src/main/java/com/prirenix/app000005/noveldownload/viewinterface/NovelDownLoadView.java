/*
 * The dialog implements this interface. The presenter reads the three getters each time it sends a
 * request and calls the other methods from its callbacks. setInitBean and setCountBean are always
 * called just before initSuccess and countDone.
 */
package com.prirenix.app000005.noveldownload.viewinterface;

import com.prirenix.app000005.noveldownload.bean.NovelDownLoadCountBean;
import com.prirenix.app000005.noveldownload.bean.NovelDownLoadInitBean;

/**
 * The download dialog as NovelDownLoadPresenter drives it: it names the novel, the chapter and
 * the count asked for, and shows the init, count and purchase results.
 */
public interface NovelDownLoadView {
    String getNovelId();

    String getOrderNum();

    String getDownLoadNum();

    void countIng();

    void countDone();

    void countFail();

    void setInitBean(NovelDownLoadInitBean novelDownLoadInitBean);

    void setCountBean(NovelDownLoadCountBean novelDownLoadCountBean);

    void initSuccess();

    void chargingSuccess();

    void chargingDoneToPay(String balance);
}
