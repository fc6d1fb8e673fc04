/*
 * Claims only status 10007. For that status it logs the user out, opens login from the top
 * activity and returns true. Any other status returns false and is left alone.
 */
package com.prirenix.app000005.common.api;

import android.app.Activity;
import android.content.Context;

import com.prirenix.app000005.account.AccountManager;
import com.prirenix.app000005.common.ActivityStack;

import platform.http.callback.ErrorHandler;

public class LoginExpiredHandler implements ErrorHandler {

    @Override
    public boolean handleError(int statusCode, String errorCode, String msg) {
        // on error 10007 the user is logged out and asked to log in again
        if (10007 != statusCode) {
            return false;
        }
        Activity topActivity = ActivityStack.getTopActivity();
        // With no activity on the stack nothing is done, yet 10007 still counts as handled.
        if (topActivity != null) {
            AccountManager.getInstance().logout(topActivity);
            AccountManager.getInstance().startLogin((Context) topActivity);
        }
        return true;
    }
}
