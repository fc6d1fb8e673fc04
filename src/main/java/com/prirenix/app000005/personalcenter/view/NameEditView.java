package com.prirenix.app000005.personalcenter.view;

import com.prirenix.app000005.personalcenter.model.MessageItem;

import java.util.ArrayList;

/**
 * Name editing contract. getItems exposes MessageItem entries as a mutable ArrayList.
 */
public interface NameEditView {
    
    void onSave();
    
    void onCancel();
    
    void setName(String name);
    
    String getKey();
    
    ArrayList<MessageItem> getItems();
    
    void onLoad();
    
    String getValue();
    
}
