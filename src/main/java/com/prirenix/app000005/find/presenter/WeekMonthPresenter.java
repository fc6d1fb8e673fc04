package com.prirenix.app000005.find.presenter;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

import com.prirenix.app000005.find.SellUpdateActivity;
import com.prirenix.app000005.find.bean.BoardListBean;
import com.prirenix.app000005.find.callbacklistener.OnGetWeekOrMonthListener;
import com.prirenix.app000005.find.model.WeekMonthModel;
import com.prirenix.app000005.find.viewinterface.WeekMonthView;

@Metadata(mv = {1, 1, 16}, bv = {1, 0, 3}, k = 1, d1 = {"\0(\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0002\n\u0002\b\u0003\n\u0002\u0018\u0002\n\u0002\b\u0002\u0018\u00002\u00020\u0001B\u0005\u00a2\u0006\u0002\u0010\u0002J\b\u0010\u0007\u001a\u00020\bH\u0016J\u0006\u0010\t\u001a\u00020\bJ\u0012\u0010\n\u001a\u00020\b2\b\u0010\u000b\u001a\u0004\u0018\u00010\fH\u0016J\u000e\u0010\r\u001a\u00020\b2\u0006\u0010\u0005\u001a\u00020\u0006R\u000e\u0010\u0003\u001a\u00020\u0004X\u0082.\u00a2\u0006\u0002\n\0R\u000e\u0010\u0005\u001a\u00020\u0006X\u0082.\u00a2\u0006\u0002\n\0\u00a8\u0006\u000e"}, d2 = {"Lcom/prirenix/app000005/find/presenter/WeekMonthPresenter;", "Lcom/prirenix/app000005/find/callbacklistener/OnGetWeekOrMonthListener;", "()V", "model", "Lcom/prirenix/app000005/find/model/WeekMonthModel;", "weekMonthView", "Lcom/prirenix/app000005/find/viewinterface/WeekMonthView;", "fail", "", "getData", "onSuccess", "bean", "Lcom/prirenix/app000005/find/bean/BoardListBean;", "setWeekMonthView", "app_baseRelease"})
public final class WeekMonthPresenter implements OnGetWeekOrMonthListener {
    private WeekMonthView weekMonthView;
    private WeekMonthModel model;

    public final void setWeekMonthView(WeekMonthView weekMonthView) {
        Intrinsics.checkParameterIsNotNull(weekMonthView, "weekMonthView");
        this.weekMonthView = weekMonthView;
    }

    public final void getData() {
        this.model = new WeekMonthModel();
        WeekMonthView view = this.weekMonthView;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("weekMonthView");
        }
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
        view.hideLoading();
        WeekMonthView currentView = this.weekMonthView;
        if (currentView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("weekMonthView");
        }
        currentView.showData(bean);
    }

    @Override
    public void fail() {
        WeekMonthView view = this.weekMonthView;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("weekMonthView");
        }
        view.hideLoading();
    }
}
