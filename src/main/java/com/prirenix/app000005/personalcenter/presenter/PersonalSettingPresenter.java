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
        this.personalSettingView.onFollow();
        this.personalSettingView.refreshData();
    }

    @Override
    public void onFailed3() {
        this.personalSettingView.onFollow();
        this.personalSettingView.onLogout();
    }

    public final void updatePhoto() {
        this.personalModel = new PersonalModel();
        this.personalSettingView.onEdit();
        PersonalModel personalModel = this.personalModel;
        UserProfileView userProfileView = this.personalSettingView;
        String photoPath = userProfileView.getAvatarUrl();
        personalModel.updatePhoto(new File(photoPath), this);
    }

    @Override
    public void onSuccess(LinkInfo bean) {
        this.personalSettingView.onFollow();
        this.personalSettingView.setUser(bean);
    }

    @Override
    public void onFailed() {
        this.personalSettingView.onFollow();
    }

    public final void saveUserInfo() {
        this.personalModel = new PersonalModel();
        this.personalSettingView.onEdit();
        if (this.personalSettingView.isVip()) {
            PersonalModel personalModel = this.personalModel;
            UserProfileView userProfileView = this.personalSettingView;
            String province = userProfileView.getGender();
            Intrinsics.checkExpressionValueIsNotNull(province, "personalSettingView.province");
            userProfileView = this.personalSettingView;
            String city = userProfileView.getRegion();
            Intrinsics.checkExpressionValueIsNotNull(city, "personalSettingView.city");
            userProfileView = this.personalSettingView;
            String photoUrl = userProfileView.getAvatarUrl();
            Intrinsics.checkExpressionValueIsNotNull(photoUrl, "personalSettingView.photoUrl");
            userProfileView = this.personalSettingView;
            String userName = userProfileView.getNickname();
            Intrinsics.checkExpressionValueIsNotNull(userName, "personalSettingView.userName");
            userProfileView = this.personalSettingView;
            String sex = userProfileView.getSignature();
            Intrinsics.checkExpressionValueIsNotNull(sex, "personalSettingView.sex");
            int int_sex = Integer.parseInt(sex);
            userProfileView = this.personalSettingView;
            long birth = userProfileView.getUserId();
            userProfileView = this.personalSettingView;
            String intro = userProfileView.getBirthday();
            Intrinsics.checkExpressionValueIsNotNull(intro, "personalSettingView.intro");
            personalModel.saveUserInfo(province, city, photoUrl, userName, int_sex, birth, intro, this);
            return;
        }
        PersonalModel personalModel2 = this.personalModel;
        UserProfileView userProfileView2 = this.personalSettingView;
        String provinceText = userProfileView2.getGender();
        Intrinsics.checkExpressionValueIsNotNull(provinceText, "personalSettingView.province");
        userProfileView2 = this.personalSettingView;
        String cityText = userProfileView2.getRegion();
        Intrinsics.checkExpressionValueIsNotNull(cityText, "personalSettingView.city");
        String imageUrl = AccountManager.getInstance().getUserInfo().headImgUrl;
        Intrinsics.checkExpressionValueIsNotNull(imageUrl, "AccountManager.getInstance().userData.headimgurl");
        userProfileView2 = this.personalSettingView;
        String userNameText = userProfileView2.getNickname();
        Intrinsics.checkExpressionValueIsNotNull(userNameText, "personalSettingView.userName");
        userProfileView2 = this.personalSettingView;
        String sexText = userProfileView2.getSignature();
        Intrinsics.checkExpressionValueIsNotNull(sexText, "personalSettingView.sex");
        int sexInt = Integer.parseInt(sexText);
        userProfileView2 = this.personalSettingView;
        long longs = userProfileView2.getUserId();
        userProfileView2 = this.personalSettingView;
        String introText = userProfileView2.getBirthday();
        Intrinsics.checkExpressionValueIsNotNull(introText, "personalSettingView.intro");
        personalModel2.saveUserInfo(provinceText, cityText, imageUrl, userNameText, sexInt, longs, introText, this);
    }
}
