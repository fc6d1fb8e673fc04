/*
 * SettingPhotoHandler uses this callback to pass back the uploaded image's LinkInfo on success, or
 * to report a failure.
 */
package com.prirenix.app000005.personalcenter.callbacklistener;

import com.prirenix.app000005.personalcenter.model.LinkInfo;

public interface OnSettingUpDatePhotoListener {
  void onSuccess(LinkInfo data);
  void onFailed();
}
