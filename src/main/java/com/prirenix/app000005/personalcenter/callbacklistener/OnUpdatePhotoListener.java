/*
 * UpdatePhotoHandler uses this callback to report head image upload success or failure, with no
 * data.
 */
package com.prirenix.app000005.personalcenter.callbacklistener;

public interface OnUpdatePhotoListener {
  void onSuccess();
  void onFailed();
}
