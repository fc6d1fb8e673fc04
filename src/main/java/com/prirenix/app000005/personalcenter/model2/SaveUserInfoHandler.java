/*
 * Relays the result of the profile save posted by PersonalModel.saveUserInfo to
 * OnSavePersonSettingListener. No response model is parsed, so success carries no data.
 */
package com.prirenix.app000005.personalcenter.model2;

import com.prirenix.app000005.personalcenter.callbacklistener.OnSavePersonSettingListener;

import platform.http.responsehandler.SimpleJsonResponseHandler;
import platform.http.result.FailedResult;

final public class SaveUserInfoHandler extends SimpleJsonResponseHandler {
    final OnSavePersonSettingListener listener;

    @Override
    public void success () {
      listener.onSuccess();
    }

    @Override
    protected void failed (FailedResult r) {
      // Base failure handling runs first, then onSaveFailed reaches the listener.
      super.failed(r);
      listener.onSaveFailed();
    }

    /**
     * The constructor is package-private, so only classes in model2, such as PersonalModel, create
     * this handler.
     */
    SaveUserInfoHandler(OnSavePersonSettingListener listener){
      super();
      this.listener = listener;
    }


  }
