package com.prirenix.app000005.personalcenter.presenter;

import com.prirenix.app000005.personalcenter.callbacklistener.OnGetPersonalListener;
import com.prirenix.app000005.personalcenter.callbacklistener.OnSavePersonSettingListener;
import com.prirenix.app000005.personalcenter.callbacklistener.OnUpdatePhotoListener;
import com.prirenix.app000005.personalcenter.model.CommentPage;
import com.prirenix.app000005.personalcenter.model2.PersonalModel;
import com.prirenix.app000005.personalcenter.view.PersonalInfoView;

import java.io.File;

import kotlin.jvm.internal.Intrinsics;

public final class PersonalPresenter implements OnGetPersonalListener, OnUpdatePhotoListener {
    private PersonalInfoView personalView;
    private PersonalModel personalModel;

    public final void setPersonalView(PersonalInfoView personalView) {
        Intrinsics.checkParameterIsNotNull(personalView, "personalView");
        this.personalView = personalView;
    }

    public final void getPersonalData() {
        this.personalModel = new PersonalModel();
        this.personalView.showLoading();
        String otherId = this.personalView.getOtherUserId();
        Intrinsics.checkExpressionValueIsNotNull(otherId, "personalView.otherId");
        this.personalModel.getPersonalData(otherId, this);
    }

    @Override
    public void onSuccess(CommentPage data) {
        Intrinsics.checkParameterIsNotNull(data, "data");
        this.personalView.hideLoading();
        this.personalView.stopRefresh();
        this.personalView.setInfo(data);
    }

    @Override
    public void onFailed() {
        this.personalView.hideLoading();
    }

    public final void saveUserInfo(String province, String city, String photoUrl, String userName, int sex, long birth, String intro) {
        Intrinsics.checkParameterIsNotNull(province, "province");
        Intrinsics.checkParameterIsNotNull(city, "city");
        Intrinsics.checkParameterIsNotNull(photoUrl, "photoUrl");
        Intrinsics.checkParameterIsNotNull(userName, "userName");
        Intrinsics.checkParameterIsNotNull(intro, "intro");
        this.personalModel = new PersonalModel();
        this.personalView.showLoading();
        this.personalModel.saveUserInfo(province, city, photoUrl, userName, sex, birth, intro, new OnSavePersonSettingListener() {
            @Override
            public void onSuccess() {
                personalView.hideLoading();
                personalView.onUserInfoSaved();
            }

            @Override
            public void onSaveFailed() {
                personalView.hideLoading();
            }
        });
    }

    @Override
    public void onSuccess() {
        this.personalView.hideLoading();
        this.personalView.onPhotoUploaded();
    }

    @Override
    public void onLoadFailed() {
        this.personalView.hideLoading();
        this.personalView.stopRefresh();
    }

    public final void updatePhoto() {
        this.personalModel = new PersonalModel();
        this.personalView.showLoading();
        String photoPath = this.personalView.getPhotoPath();
        this.personalModel.updatePhoto(new File(photoPath), this);
    }
}
