/*
 * Presenter that loads pages of recharge and consumption history through InOutComeModel and writes
 * them into the view's item list. getDataList asks the model for a page, and the model reports
 * back through onSuccess and onEnd on this listener. The view and the model must be set before
 * getDataList is called. The view's type decides whether a page replaces the list or is appended
 * to it.
 */
package com.prirenix.app000005.find.presenter;

import android.content.Context;

import com.prirenix.app000005.find.callbacklistener.GetInOutComeListener;
import com.prirenix.app000005.find.model.InOutComeModel;
import com.prirenix.app000005.find.viewinterface.InOutComeView;
import com.prirenix.app000005.personalcenter.bean.PurchaseHistoryObject;

public final class InOutComePresenter implements GetInOutComeListener {
    /**
     * 描述 充值消费历史View
     */
    private InOutComeView inOutComeView;
    private Context context;
    /**
     * 描述 model
     */
    private InOutComeModel model = new InOutComeModel();

    public void setInOutComeView(InOutComeView inOutComeView) {
        this.inOutComeView = inOutComeView;
    }

    public InOutComeView getInOutComeView() {
        return inOutComeView;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public void setModel(InOutComeModel model) {
        this.model = model;
    }

    public InOutComeModel getModel() {
        return model;
    }

    /**
     * A "new" request starts from cursor "0". Any other type continues from the view's last id, so
     * a load-more after the first page resumes where that page ended. The type is also forwarded
     * to the model unchanged.
     */
    public void getDataList() {

        if (inOutComeView.getType().equals("new")) {
            model.getDataList(inOutComeView.getTemplete(), inOutComeView.getType(), "0", this);
        } else {
            model.getDataList(inOutComeView.getTemplete(), inOutComeView.getType(), inOutComeView.getLastId(), this);
        }
    }

    /**
     * 描述 获取列表数据成功
     */
    @Override
    public void onSuccess(PurchaseHistoryObject data) {
        // A null result leaves the list as it is, and no change notification is sent.
        if (data != null) {
            // A refresh clears the list before adding, so an empty first page leaves the list
            // empty and turns off load-more. Appending never calls haveLoadMore, so once load-more
            // has been turned off only a new refresh can turn it back on.
            if (inOutComeView.getType().equals("new")) {
                inOutComeView.getUserItems().clear();
                if (data.list != null && data.list.size() > 0) {
                    inOutComeView.getUserItems().addAll(data.list);
                    if (inOutComeView != null) {
                        inOutComeView.haveLoadMore();
                    }
                } else {
                    if (inOutComeView != null) {
                        inOutComeView.noLoadMore();
                    }
                }
            } else {
                if (data.list != null && data.list.size() > 0) {
                    inOutComeView.getUserItems().addAll(data.list);
                } else {
                    if (inOutComeView != null) {
                        inOutComeView.noLoadMore();
                    }
                }

            }
            // The change notification is sent once, after either branch has updated the list.
            inOutComeView.notifyDataChanged();
        }
    }

    @Override
    public void onEnd() {
        // Only the type decides between stopping the refresh and stopping the load-more, not
        // whether items arrived.
        if (inOutComeView.getType().equals("new")) {
            inOutComeView.stopRefresh();
        } else {
            inOutComeView.stopLoadMore();
        }
    }

}
