/*
 * View contract that supplies a title, receives a Comment to show, and switches between empty,
 * loading and refreshed states.
 */
package com.prirenix.app000005.personalcenter.view;

import com.prirenix.app000005.model.Comment;

public interface PersonalCenterPageView {
    
    String getTitle();
    void setBook(Comment user);
    
    void showEmpty();
    void refresh();
    
    void showLoading();
    void hideLoading();
}
