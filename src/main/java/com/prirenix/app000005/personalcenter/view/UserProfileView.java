package com.prirenix.app000005.personalcenter.view;

import com.prirenix.app000005.personalcenter.model.LinkInfo;

/**
 * Profile view contract. Profile fields are read back as strings, and the user id as a long.
 */
public interface UserProfileView {
    
    void onEdit();
    void onFollow();
    void onLogout();
    
    boolean isVip();
    long getUserId();
    
    String getNickname();
    String getGender();
    String getSignature();
    String getBirthday();
    String getAvatarUrl();
    String getRegion();
    
    void setUser(LinkInfo user);
    
    void refreshData();
}
