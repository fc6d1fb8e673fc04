package com.prirenix.app000005.personalcenter.callbacklistener;

import com.prirenix.app000005.personalcenter.model.CommentPage;

/**
 * Personal page callback; PersonalDataHandler calls onLoadFailed after its base failure handling.
 */
public interface OnGetPersonalListener {
  void onSuccess(CommentPage object);
  void onLoadFailed();
}
