/*
 * Receives a user's personal page as a CommentPage and forwards the result or a failure to
 * OnGetPersonalListener. When the page belongs to the signed-in user, it also caches the page's
 * user part in AccountManager. PersonalModel builds this handler with the same personal id it
 * sent, and the success step compares that id with the current uid.
 */
package com.prirenix.app000005.personalcenter.model2;

import android.text.TextUtils;

import com.prirenix.app000005.account.AccountManager;
import com.prirenix.app000005.personalcenter.callbacklistener.OnGetPersonalListener;
import com.prirenix.app000005.personalcenter.model.CommentPage;

import platform.http.responsehandler.AmbJsonResponseHandler;
import platform.http.result.FailedResult;

final public class PersonalDataHandler extends AmbJsonResponseHandler<CommentPage> {
    final String personId;
    final OnGetPersonalListener onGetPersonalListener;

    @Override
    public void success (CommentPage data) {
      if (data != null && data.user != null) {
        // Cache the user info when the page belongs to the signed-in user or no id was given
        if (!TextUtils.isEmpty(personId) && personId.equals(AccountManager.getInstance().getUid())) {
          AccountManager.getInstance().saveUserInfo(data.user);
        }
        // The two checks exclude each other, so saveUserInfo runs at most once. The listener still
        // gets the data when it or its user is null.
        if (TextUtils.isEmpty(personId))
          AccountManager.getInstance().saveUserInfo(data.user);
      }
      onGetPersonalListener.onSuccess(data);
    }

    @Override
    protected void failed (FailedResult r) {
      // Base failure handling runs before onLoadFailed.
      super.failed(r);
      onGetPersonalListener.onLoadFailed();
    }

    PersonalDataHandler(String personId,OnGetPersonalListener onGetPersonalListener){
      super();
      this.personId = personId;
      this.onGetPersonalListener = onGetPersonalListener;
    }


  }
