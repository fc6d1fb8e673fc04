package com.prirenix.app000005.personalcenter.view;

import com.prirenix.app000005.personalcenter.model.CommentPage;

/**
 * onUserInfoSaved follows a saved profile and onPhotoUploaded an uploaded head image. setInfo
 * takes a CommentPage, and its parameter is named newestUser.
 */
public interface PersonalInfoView {
    
    void onUserInfoSaved();
    
    void onPhotoUploaded();
    
    void hideLoading();
    
    void stopRefresh();
    void showLoading();
    
    String getPhotoPath();
    String getOtherUserId();
    void setInfo(CommentPage newestUser);
}
