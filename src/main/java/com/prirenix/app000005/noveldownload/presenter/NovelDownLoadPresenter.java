/*
 * Turns the download dialog's three actions into model requests and sends each reply back to the
 * attached view. attachView must run before any request, because every request reads the novel id,
 * order number and count from the view, and every callback writes back to it. Count replies carry
 * the count they were priced for, so a reply updates the view only while that count still matches
 * what the view holds.
 */
package com.prirenix.app000005.noveldownload.presenter;

import com.prirenix.app000005.noveldownload.NovelDownLoadManager;
import com.prirenix.app000005.noveldownload.bean.ChargingBean;
import com.prirenix.app000005.noveldownload.bean.NovelDownLoadCountBean;
import com.prirenix.app000005.noveldownload.bean.NovelDownLoadInitBean;
import com.prirenix.app000005.noveldownload.listener.ChargingListener;
import com.prirenix.app000005.noveldownload.listener.CountListener;
import com.prirenix.app000005.noveldownload.listener.InitListener;
import com.prirenix.app000005.noveldownload.model.NovelDownLoadModel;
import com.prirenix.app000005.noveldownload.viewinterface.NovelDownLoadView;

/**
 * Runs the download dialog's three requests through NovelDownLoadModel: the options, the cost of
 * the count asked for (a reply to an older count is dropped), and the purchase, whose chapters
 * NovelDownLoadManager then downloads unless more money is needed.
 */
public class NovelDownLoadPresenter {
    private final NovelDownLoadModel model = new NovelDownLoadModel();
    private NovelDownLoadView view;

    public void attachView(NovelDownLoadView view) {
        this.view = view;
    }

    public void requestInit() {
        model.getDownLoadInitBean(view.getOrderNum(), view.getNovelId(), new InitListener() {
            @Override
            public void onSuccess(NovelDownLoadInitBean bean) {
                view.setInitBean(bean);
                view.initSuccess();
            }
        });
    }

    public void requestCount() {
        // The view is told that pricing has started before the request goes out, so it can mark
        // the cost as pending until countDone or countFail arrives.
        view.countIng();
        model.getDownLoadCountBean(view.getOrderNum(), view.getNovelId(), view.getDownLoadNum(), new CountListener() {
            @Override
            public void onSuccess(NovelDownLoadCountBean bean, int count) {
                // The count is compared as text because the view holds it as a string. A reply for
                // 5 updates the view only while getDownLoadNum() returns "5", so a reply for a
                // count the user has since changed is ignored.
                if (String.valueOf(count).equals(view.getDownLoadNum())) {
                    view.setCountBean(bean);
                    view.countDone();
                }
            }

            @Override
            public void onFailed(int count) {
                if (String.valueOf(count).equals(view.getDownLoadNum())) {
                    view.countFail();
                }
            }
        });
    }

    public void requestDownload() {
        // Captured when the request is sent, so the chapters are downloaded for the novel that was
        // charged and not for the one the view names when the reply comes back.
        final String novelId = view.getNovelId();
        model.charging(view.getOrderNum(), novelId, view.getDownLoadNum(), new ChargingListener() {
            @Override
            public void onSuccess(ChargingBean bean) {
                // A showPay of 1 sends the view to payment with remainingSumText and downloads
                // nothing. Any other value hands numberList to the download manager before the
                // view is told the purchase succeeded.
                if (bean.showPay == 1) {
                    view.chargingDoneToPay(bean.remainingSumText);
                } else {
                    NovelDownLoadManager.Companion.getInstance().downLoadChapter(bean.numberList, novelId);
                    view.chargingSuccess();
                }
            }
        });
    }
}
