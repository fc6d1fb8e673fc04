package com.prirenix.app000005.personalcenter.presenter;

import com.prirenix.app000005.account.AccountManager;
import com.prirenix.app000005.personalcenter.callbacklistener.OnSavePersonSettingListener;
import com.prirenix.app000005.personalcenter.callbacklistener.OnSettingUpDatePhotoListener;
import com.prirenix.app000005.personalcenter.model.LinkInfo;
import com.prirenix.app000005.personalcenter.model2.PersonalModel;
import com.prirenix.app000005.personalcenter.view.UserProfileView;

import java.io.File;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

@Metadata(mv = {1, 1, 16}, bv = {1, 0, 3}, k = 1, d1 = {"\0,\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0002\n\u0002\b\u0004\n\u0002\u0018\u0002\n\u0002\b\u0003\u0018\u00002\u00020\u00012\u00020\u0002B\u000f\b\u0016\u0012\u0006\u0010\u0003\u001a\u00020\u0004\u00a2\u0006\u0002\u0010\u0005J\b\u0010\b\u001a\u00020\tH\u0016J\b\u0010\n\u001a\u00020\tH\u0016J\b\u0010\u000b\u001a\u00020\tH\u0016J\u0012\u0010\f\u001a\u00020\t2\b\u0010\r\u001a\u0004\u0018\u00010\u000eH\u0016J\u0006\u0010\u000f\u001a\u00020\tJ\u0006\u0010\u0010\u001a\u00020\tR\u000e\u0010\u0006\u001a\u00020\u0007X\u0082.\u00a2\u0006\u0002\n\0R\u000e\u0010\u0003\u001a\u00020\u0004X\u0082.\u00a2\u0006\u0002\n\0\u00a8\u0006\u0011"}, d2 = {"Lcom/prirenix/app000005/personalcenter/presenter/PersonalSettingPresenter;",
        "Lcom/prirenix/app000005/personalcenter/callbacklistener/OnSavePersonSettingListener;",
        "Lcom/prirenix/app000005/personalcenter/callbacklistener/OnSettingUpDatePhotoListener;", "personalSettingView",
        "Lcom/prirenix/app000005/personalcenter/viewinterface/PersonalSettingView;",
        "(Lcom/prirenix/app000005/personalcenter/viewinterface/PersonalSettingView;)V", "personalModel",
        "Lcom/prirenix/app000005/personalcenter/model/PersonalModel;", "onFail", "", "onSuccess", "onUpdateFail",
        "onUpdateSuccess", "bean", "Lcom/prirenix/app000005/personalcenter/bean/ImgBean;", "saveUserInfo", "updatePhoto",
        "app_baseRelease"})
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
