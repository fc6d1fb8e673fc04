/*
 * Relays the head image upload started by PersonalModel.updatePhoto to OnUpdatePhotoListener. As a
 * SimpleJsonResponseHandler it carries no parsed data, so the listener hears only success or
 * failure.
 */
package com.prirenix.app000005.personalcenter.model2;

import com.prirenix.app000005.personalcenter.callbacklistener.OnUpdatePhotoListener;

import platform.http.responsehandler.SimpleJsonResponseHandler;
import platform.http.result.FailedResult;

final public class UpdatePhotoHandler extends SimpleJsonResponseHandler {
    final OnUpdatePhotoListener onUpdatePhotoListener;

    @Override
    public void success () {
      onUpdatePhotoListener.onSuccess();
    }

    @Override
    protected void failed (FailedResult r) {
      // Base failure handling runs before onFailed is called.
      super.failed(r);
      onUpdatePhotoListener.onFailed();
    }

    UpdatePhotoHandler(OnUpdatePhotoListener onUpdatePhotoListener){
      super();
      this.onUpdatePhotoListener = onUpdatePhotoListener;
    }


  }
