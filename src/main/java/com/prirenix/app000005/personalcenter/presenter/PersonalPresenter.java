package com.prirenix.app000005.personalcenter.presenter;

import com.prirenix.app000005.personalcenter.callbacklistener.OnGetPersonalListener;
import com.prirenix.app000005.personalcenter.callbacklistener.OnSavePersonSettingListener;
import com.prirenix.app000005.personalcenter.callbacklistener.OnUpdatePhotoListener;
import com.prirenix.app000005.personalcenter.model.CommentPage;
import com.prirenix.app000005.personalcenter.model2.PersonalModel;
import com.prirenix.app000005.personalcenter.view.PersonalInfoView;

import java.io.File;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

@Metadata(mv = {1, 1, 16}, bv = {1, 0, 3}, k = 1, d1 = {"\0B\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0002\n\u0002\b\u0003\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u000e\n\u0002\b\u0004\n\u0002\u0010\b\n\0\n\u0002\u0010\t\n\u0002\b\u0006\u0018\u00002\u00020\u00012\u00020\u0002B\u0005\u00a2\u0006\u0002\u0010\u0003J\u0006\u0010\b\u001a\u00020\tJ\b\u0010\n\u001a\u00020\tH\u0016J\u0010\u0010\u000b\u001a\u00020\t2\u0006\u0010\f\u001a\u00020\rH\u0016J>\u0010\u000e\u001a\u00020\t2\u0006\u0010\u000f\u001a\u00020\u00102\u0006\u0010\u0011\u001a\u00020\u00102\u0006\u0010\u0012\u001a\u00020\u00102\u0006\u0010\u0013\u001a\u00020\u00102\u0006\u0010\u0014\u001a\u00020\u00152\u0006\u0010\u0016\u001a\u00020\u00172\u0006\u0010\u0018\u001a\u00020\u0010J\u000e\u0010\u0019\u001a\u00020\t2\u0006\u0010\u0006\u001a\u00020\u0007J\b\u0010\u001a\u001a\u00020\tH\u0016J\u0006\u0010\u001b\u001a\u00020\tJ\b\u0010\u001c\u001a\u00020\tH\u0016R\u000e\u0010\u0004\u001a\u00020\u0005X\u0082.\u00a2\u0006\u0002\n\0R\u000e\u0010\u0006\u001a\u00020\u0007X\u0082.\u00a2\u0006\u0002\n\0\u00a8\u0006\u001d"}, d2 = {"Lcom/prirenix/app000005/personalcenter/presenter/PersonalPresenter;",
        "Lcom/prirenix/app000005/personalcenter/callbacklistener/OnGetPersonalListener;",
        "Lcom/prirenix/app000005/personalcenter/callbacklistener/OnUpdatePhotoListener;", "()V", "personalModel",
        "Lcom/prirenix/app000005/personalcenter/model/PersonalModel;", "personalView",
        "Lcom/prirenix/app000005/personalcenter/viewinterface/PersonalView;", "getPersonalData", "", "onFail", "onSuccess",
        "data", "Lcom/prirenix/app000005/personalcenter/bean/PersonalInfoObject;", "saveUserInfo", "province", "", "city",
        "photoUrl", "userName", "sex", "", "birth", "", "intro", "setPersonalView", "updateFail", "updatePhoto",
        "updateSuccess", "app_baseRelease"})
public final class PersonalPresenter implements OnGetPersonalListener, OnUpdatePhotoListener {
    private PersonalInfoView personalView;
    private PersonalModel personalModel;

    public final void setPersonalView(PersonalInfoView personalView) {
        Intrinsics.checkParameterIsNotNull(personalView, "personalView");
        this.personalView = personalView;
    }

    public final void getPersonalData() {
        this.personalModel = new PersonalModel();
        this.personalView.onClickSecond();
        PersonalModel personalModel = this.personalModel;
        PersonalInfoView personalInfoView = this.personalView;
        String otherId = personalInfoView.getLabel();
        Intrinsics.checkExpressionValueIsNotNull(otherId, "personalView.otherId");
        personalModel.getPersonalData(otherId, this);
    }

    @Override
    public void onSuccess(CommentPage data) {
        Intrinsics.checkParameterIsNotNull(data, "data");
        this.personalView.onRefresh();
        this.personalView.onClickFirst();
        PersonalInfoView personalInfoView = this.personalView;
        personalInfoView.setInfo(data);
    }

    @Override
    public void onFailed() {
        this.personalView.onRefresh();
    }

    public final void saveUserInfo(String province, String city, String photoUrl, String userName, int sex, long birth, String intro) {
        Intrinsics.checkParameterIsNotNull(province, "province");
        Intrinsics.checkParameterIsNotNull(city, "city");
        Intrinsics.checkParameterIsNotNull(photoUrl, "photoUrl");
        Intrinsics.checkParameterIsNotNull(userName, "userName");
        Intrinsics.checkParameterIsNotNull(intro, "intro");
        this.personalModel = new PersonalModel();
        this.personalView.onClickSecond();
        this.personalModel.saveUserInfo(province, city, photoUrl, userName, sex, birth, intro, new OnSavePersonSettingListener() {
            @Override
            public void onSuccess() {
                personalView.onRefresh();
                personalView.onSaveSuccess();
            }

            @Override
            public void onFailed3() {
                personalView.onRefresh();
            }
        });
    }

    @Override
    public void onSuccess() {
        this.personalView.onRefresh();
        this.personalView.onPause2();
    }

    @Override
    public void onFailed2() {
        this.personalView.onRefresh();
        this.personalView.onClickFirst();
    }

    public final void updatePhoto() {
        this.personalModel = new PersonalModel();
        this.personalView.onClickSecond();
        PersonalModel personalModel = this.personalModel;
        PersonalInfoView personalInfoView = this.personalView;
        String text = personalInfoView.getText();
        personalModel.updatePhoto(new File(text), this);
    }
}
