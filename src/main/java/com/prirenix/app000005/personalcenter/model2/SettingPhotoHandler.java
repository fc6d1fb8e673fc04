/*
 * Relays the uploadimg response started by PersonalModel.updateSettingPhoto. A parsed LinkInfo
 * goes to onSuccess, and a failure goes to onFailed after the base handler's failure step.
 */
package com.prirenix.app000005.personalcenter.model2;

import com.prirenix.app000005.personalcenter.callbacklistener.OnSettingUpDatePhotoListener;
import com.prirenix.app000005.personalcenter.model.LinkInfo;

import platform.http.responsehandler.AmbJsonResponseHandler;
import platform.http.result.FailedResult;

final public class SettingPhotoHandler extends AmbJsonResponseHandler<LinkInfo> {
    final OnSettingUpDatePhotoListener listener;

    @Override
    public void success (LinkInfo data) {
      listener.onSuccess(data);
    }

    @Override
    protected void failed (FailedResult r) {
      // Base failure processing runs before the listener is told.
      super.failed(r);
      listener.onFailed();
    }

    SettingPhotoHandler(OnSettingUpDatePhotoListener listener){
      super();
      this.listener = listener;
    }


  }
