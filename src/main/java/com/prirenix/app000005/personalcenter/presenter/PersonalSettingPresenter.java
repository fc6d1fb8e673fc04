package com.prirenix.app000005.personalcenter.presenter;

import com.prirenix.app000005.account.AccountManager;
import com.prirenix.app000005.personalcenter.callbacklistener.OnSavePersonSettingListener;
import com.prirenix.app000005.personalcenter.callbacklistener.OnSettingUpDatePhotoListener;
import com.prirenix.app000005.personalcenter.model.LinkInfo;
import com.prirenix.app000005.personalcenter.model2.PersonalModel;
import com.prirenix.app000005.personalcenter.view.UserProfileView;

import java.io.File;

import kotlin.jvm.internal.Intrinsics;

public final class PersonalSettingPresenter implements OnSavePersonSettingListener, OnSettingUpDatePhotoListener {
    private PersonalModel personalModel;
    private UserProfileView personalSettingView;

    public PersonalSettingPresenter(UserProfileView userProfileView) {
        Intrinsics.checkParameterIsNotNull(userProfileView, "personalSettingView");
        this.personalSettingView = userProfileView;
    }

    @Override
    public void onSuccess() {
        this.personalSettingView.hideLoading();
        this.personalSettingView.saveSuccess();
    }

    @Override
    public void onSaveFailed() {
        this.personalSettingView.hideLoading();
        this.personalSettingView.saveFail();
    }

    public final void updatePhoto() {
        this.personalModel = new PersonalModel();
        this.personalSettingView.showLoading();
        String photoPath = this.personalSettingView.getPhotoUrl();
        this.personalModel.updateSettingPhoto(new File(photoPath), this);
    }

    @Override
    public void onSuccess(LinkInfo bean) {
        this.personalSettingView.hideLoading();
        this.personalSettingView.updateSuccess(bean);
    }

    @Override
    public void onFailed() {
        this.personalSettingView.hideLoading();
    }

    public final void saveUserInfo() {
        this.personalModel = new PersonalModel();
        this.personalSettingView.showLoading();
        if (this.personalSettingView.photoIsUpdate()) {
            String province = this.personalSettingView.getProvince();
            Intrinsics.checkExpressionValueIsNotNull(province, "personalSettingView.province");
            String city = this.personalSettingView.getCity();
            Intrinsics.checkExpressionValueIsNotNull(city, "personalSettingView.city");
            String photoUrl = this.personalSettingView.getPhotoUrl();
            Intrinsics.checkExpressionValueIsNotNull(photoUrl, "personalSettingView.photoUrl");
            String userName = this.personalSettingView.getUserName();
            Intrinsics.checkExpressionValueIsNotNull(userName, "personalSettingView.userName");
            String sex = this.personalSettingView.getSex();
            Intrinsics.checkExpressionValueIsNotNull(sex, "personalSettingView.sex");
            int int_sex = Integer.parseInt(sex);
            long birth = this.personalSettingView.getBirth();
            String intro = this.personalSettingView.getIntro();
            Intrinsics.checkExpressionValueIsNotNull(intro, "personalSettingView.intro");
            this.personalModel.saveUserInfo(province, city, photoUrl, userName, int_sex, birth, intro, this);
            return;
        }
        String provinceText = this.personalSettingView.getProvince();
        Intrinsics.checkExpressionValueIsNotNull(provinceText, "personalSettingView.province");
        String cityText = this.personalSettingView.getCity();
        Intrinsics.checkExpressionValueIsNotNull(cityText, "personalSettingView.city");
        String imageUrl = AccountManager.getInstance().getUserInfo().headImgUrl;
        Intrinsics.checkExpressionValueIsNotNull(imageUrl, "AccountManager.getInstance().userData.headimgurl");
        String userNameText = this.personalSettingView.getUserName();
        Intrinsics.checkExpressionValueIsNotNull(userNameText, "personalSettingView.userName");
        String sexText = this.personalSettingView.getSex();
        Intrinsics.checkExpressionValueIsNotNull(sexText, "personalSettingView.sex");
        int sexInt = Integer.parseInt(sexText);
        long birth = this.personalSettingView.getBirth();
        String introText = this.personalSettingView.getIntro();
        Intrinsics.checkExpressionValueIsNotNull(introText, "personalSettingView.intro");
        this.personalModel.saveUserInfo(provinceText, cityText, imageUrl, userNameText, sexInt, birth, introText, this);
    }
}
