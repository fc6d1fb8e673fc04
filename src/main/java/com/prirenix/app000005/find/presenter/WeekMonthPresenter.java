/*
 * Fetches a week or month ranking board through WeekMonthModel and passes the result to a
 * WeekMonthView. setWeekMonthView must be called first; otherwise each method throws
 * UninitializedPropertyAccessException. getData builds the request from the view's source type and
 * its sell-or-update value. The model reports back through onSuccess, which hides loading and
 * shows the board, or through onFailed, which only hides loading.
 */
package com.prirenix.app000005.find.presenter;

import kotlin.jvm.internal.Intrinsics;

import com.prirenix.app000005.find.SellUpdateActivity;
import com.prirenix.app000005.find.bean.BoardListBean;
import com.prirenix.app000005.find.callbacklistener.OnGetWeekOrMonthListener;
import com.prirenix.app000005.find.model.WeekMonthModel;
import com.prirenix.app000005.find.viewinterface.WeekMonthView;

public final class WeekMonthPresenter implements OnGetWeekOrMonthListener {
    private WeekMonthView weekMonthView;
    private WeekMonthModel model;

    public final void setWeekMonthView(WeekMonthView weekMonthView) {
        Intrinsics.checkParameterIsNotNull(weekMonthView, "weekMonthView");
        this.weekMonthView = weekMonthView;
    }

    public final void getData() {
        // A fresh model is created on every call, so the model check below always passes.
        this.model = new WeekMonthModel();
        WeekMonthView view = this.weekMonthView;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("weekMonthView");
        }
        // Rank type is 1 when the view's source type equals SellUpdateActivity's sell type, and 2
        // for any other value.
        int rankType = view.getSourceType().equals(SellUpdateActivity.Companion.getSellType()) ? 1 : 2;
        WeekMonthModel weekMonthModel = this.model;
        if (weekMonthModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("model");
        }
        WeekMonthView currentView = this.weekMonthView;
        if (currentView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("weekMonthView");
        }
        String fromSellOrUpdate = currentView.getFromSellOrUpdate();
        Intrinsics.checkExpressionValueIsNotNull(fromSellOrUpdate, "weekMonthView.fromSellOrUpdate");
        weekMonthModel.getData(fromSellOrUpdate, rankType, (OnGetWeekOrMonthListener) this);
    }

    @Override
    public void onSuccess(BoardListBean bean) {
        WeekMonthView view = this.weekMonthView;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("weekMonthView");
        }
        // Loading is hidden before showData, and the bean is passed on as received.
        view.hideLoading();
        WeekMonthView currentView = this.weekMonthView;
        if (currentView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("weekMonthView");
        }
        currentView.showData(bean);
    }

    @Override
    public void onFailed() {
        WeekMonthView view = this.weekMonthView;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("weekMonthView");
        }
        view.hideLoading();
    }
}
