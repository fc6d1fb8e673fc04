package com.prirenix.app000005.personalcenter.view;

import com.prirenix.app000005.personalcenter.model.LinkInfo;

/**
 * Profile view contract. Profile fields are read back as strings, and the birthday (seconds) as a long.
 */
public interface UserProfileView {
    
    void showLoading();
    void hideLoading();
    void saveFail();
    
    boolean photoIsUpdate();
    long getBirth();
    
    String getUserName();
    String getProvince();
    String getSex();
    String getIntro();
    String getPhotoUrl();
    String getCity();
    
    void updateSuccess(LinkInfo user);
    
    void saveSuccess();
}
