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
    public void onFailed3() {
        this.personalSettingView.hideLoading();
        this.personalSettingView.saveFail();
    }

    public final void updatePhoto() {
        this.personalModel = new PersonalModel();
        this.personalSettingView.showLoading();
        PersonalModel personalModel = this.personalModel;
        UserProfileView userProfileView = this.personalSettingView;
        String photoPath = userProfileView.getPhotoUrl();
        personalModel.updateSettingPhoto(new File(photoPath), this);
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
            PersonalModel personalModel = this.personalModel;
            UserProfileView userProfileView = this.personalSettingView;
            String province = userProfileView.getProvince();
            Intrinsics.checkExpressionValueIsNotNull(province, "personalSettingView.province");
            userProfileView = this.personalSettingView;
            String city = userProfileView.getCity();
            Intrinsics.checkExpressionValueIsNotNull(city, "personalSettingView.city");
            userProfileView = this.personalSettingView;
            String photoUrl = userProfileView.getPhotoUrl();
            Intrinsics.checkExpressionValueIsNotNull(photoUrl, "personalSettingView.photoUrl");
            userProfileView = this.personalSettingView;
            String userName = userProfileView.getUserName();
            Intrinsics.checkExpressionValueIsNotNull(userName, "personalSettingView.userName");
            userProfileView = this.personalSettingView;
            String sex = userProfileView.getSex();
            Intrinsics.checkExpressionValueIsNotNull(sex, "personalSettingView.sex");
            int int_sex = Integer.parseInt(sex);
            userProfileView = this.personalSettingView;
            long birth = userProfileView.getBirth();
            userProfileView = this.personalSettingView;
            String intro = userProfileView.getIntro();
            Intrinsics.checkExpressionValueIsNotNull(intro, "personalSettingView.intro");
            personalModel.saveUserInfo(province, city, photoUrl, userName, int_sex, birth, intro, this);
            return;
        }
        PersonalModel personalModel2 = this.personalModel;
        UserProfileView userProfileView2 = this.personalSettingView;
        String provinceText = userProfileView2.getProvince();
        Intrinsics.checkExpressionValueIsNotNull(provinceText, "personalSettingView.province");
        userProfileView2 = this.personalSettingView;
        String cityText = userProfileView2.getCity();
        Intrinsics.checkExpressionValueIsNotNull(cityText, "personalSettingView.city");
        String imageUrl = AccountManager.getInstance().getUserInfo().headImgUrl;
        Intrinsics.checkExpressionValueIsNotNull(imageUrl, "AccountManager.getInstance().userData.headimgurl");
        userProfileView2 = this.personalSettingView;
        String userNameText = userProfileView2.getUserName();
        Intrinsics.checkExpressionValueIsNotNull(userNameText, "personalSettingView.userName");
        userProfileView2 = this.personalSettingView;
        String sexText = userProfileView2.getSex();
        Intrinsics.checkExpressionValueIsNotNull(sexText, "personalSettingView.sex");
        int sexInt = Integer.parseInt(sexText);
        userProfileView2 = this.personalSettingView;
        long longs = userProfileView2.getBirth();
        userProfileView2 = this.personalSettingView;
        String introText = userProfileView2.getIntro();
        Intrinsics.checkExpressionValueIsNotNull(introText, "personalSettingView.intro");
        personalModel2.saveUserInfo(provinceText, cityText, imageUrl, userNameText, sexInt, longs, introText, this);
    }
}
