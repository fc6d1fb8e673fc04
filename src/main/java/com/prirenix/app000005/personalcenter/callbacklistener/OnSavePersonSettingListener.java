package com.prirenix.app000005.personalcenter.callbacklistener;

/**
 * SaveUserInfoHandler calls onFailed3 after the base handler's failure handling.
 */
public interface OnSavePersonSettingListener {
  void onSuccess();
  void onFailed3();
}
