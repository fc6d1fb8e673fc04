package com.prirenix.app000005.personalcenter.callbacklistener;

/**
 * SaveUserInfoHandler calls onSaveFailed after the base handler's failure handling.
 */
public interface OnSavePersonSettingListener {
  void onSuccess();
  void onSaveFailed();
}
