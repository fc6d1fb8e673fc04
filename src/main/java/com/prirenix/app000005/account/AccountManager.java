/*
 * Singleton over the "account" preferences file. A user counts as logged in only when uid and
 * token are both present, and the user's info is cached in memory and stored as JSON.
 * onLoginSuccess writes uid and token, sets a basic UserInfo, posts events, then calls
 * refreshUserInfo. A successful fetch goes through saveUserInfo, which stores and announces it
 * over EventBus. logout clears the whole file. The start methods open screens by class name and
 * choose a new-task, for-result or plain start from the context and request code.
 */
package com.prirenix.app000005.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Pair;

import com.alibaba.fastjson.JSON;
import com.prirenix.MainApplication;
import com.prirenix.app000005.account.bean.AccountObtainEvent;
import com.prirenix.app000005.account.bean.LoginEvent;
import com.prirenix.app000005.account.bean.LogoutEvent;
import com.prirenix.app000005.account.model.ShareInfoHolder;
import com.prirenix.app000005.account.model.UserInfo;
import com.prirenix.app000005.account.model.UserInfoHolder;
import com.prirenix.app000005.common.api.ApiRequest;
import com.prirenix.app000005.personalcenter.model.CommentPage;
import com.prirenix.app000005.personalcenter.model.LoginResponse;

import java.util.HashMap;
import java.util.Map;

import de.greenrobot.event.EventBus;
import platform.http.callback.ResponseCallback;

/**
 * The logged-in user: id and session token, kept in the preferences file "account" with the
 * user's info, and the screens that log in and recharge.
 */
public class AccountManager {

    private static final String PREFS = "account";
    private static final String KEY_UID = "uid";
    private static final String KEY_TOKEN = "token";
    private static final String KEY_USER_INFO = "user_info";

    /**
     * Rebuilt by getInstance whenever the application context it was built with is no longer the
     * current one.
     */
    private static AccountManager instance;

    private final Context context;
    private final SharedPreferences prefs;
    private UserInfo userInfo;

    private AccountManager(Context context) {
        this.context = context;
        prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        // The "{}" default makes a fresh file parse to an empty UserInfo, so getUserInfo returns
        // an object rather than null before any login.
        userInfo = JSON.parseObject(prefs.getString(KEY_USER_INFO, "{}"), UserInfo.class);
    }

    /**
     * One for the running application (a new one for a new application, as in tests).
     */
    public static synchronized AccountManager getInstance() {
        Context appContext = MainApplication.getAppContext();
        if (instance == null || instance.context != appContext) {
            instance = new AccountManager(appContext);
        }
        return instance;
    }

    public boolean isLoggedIn() {
        // Both values must be non-empty: a stored uid without a token counts as logged out.
        return !TextUtils.isEmpty(getUid()) && !TextUtils.isEmpty(getSession());
    }

    /**
     * The user's id; "" when logged out.
     */
    public String getUid() {
        return prefs.getString(KEY_UID, "");
    }

    /**
     * Same value as getUid; getToken and getUserData are aliases of getSession and getUserInfo in
     * the same way.
     */
    public String getUserId() {
        return getUid();
    }

    /**
     * The session token the server issued at login; "" when logged out.
     */
    public String getSession() {
        return prefs.getString(KEY_TOKEN, "");
    }

    public String getToken() {
        return getSession();
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public UserInfo getUserData() {
        return userInfo;
    }

    /**
     * Stores the user's info and tells the screens that show it.
     */
    public void saveUserInfo(UserInfo info) {
        userInfo = info;
        // The memory field is set before the asynchronous apply and before the events, so
        // subscribers that call getUserInfo already see the new info.
        prefs.edit().putString(KEY_USER_INFO, JSON.toJSONString(info)).apply();
        EventBus.getDefault().post(new UserInfoHolder(info));
        EventBus.getDefault().post(new AccountObtainEvent());
    }

    /**
     * Fetches the logged-in user's own page (/usercenter/personal_page) and stores its user.
     */
    public void refreshUserInfo() {
        // No request is made while logged out, so saveUserInfo never runs from here then.
        if (!isLoggedIn()) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("userid", getUid());
        params.put("token", getSession());
        params.put("personal_id", "");
        new ApiRequest("/usercenter/personal_page").get(params, new ResponseCallback<CommentPage>() {
            @Override
            public void onSuccess(CommentPage page) {
                // Only success is handled: a null page or a failed request leaves the stored info
                // as it was.
                if (page != null) {
                    saveUserInfo(page.user);
                }
            }
        });
    }

    /**
     * Keeps the account the server returned at login, then tells the app: ShareInfoHolder (with
     * the account), LoginEvent, and the user's info once fetched.
     */
    public void onLoginSuccess(Activity activity, LoginResponse.UserAccount account) {
        // apply updates the in-memory preferences at once, so the isLoggedIn check in
        // refreshUserInfo below already sees the new uid and token.
        prefs.edit().putString(KEY_UID, account.userId).putString(KEY_TOKEN, account.token).apply();
        UserInfo info = new UserInfo();
        info.userId = account.userId;
        info.nickname = account.nickname;
        info.headImgUrl = account.headImgUrl;
        // This basic info lives only in memory. The file's user_info is written only when the
        // refresh below succeeds.
        userInfo = info;
        EventBus.getDefault().post(new ShareInfoHolder(account));
        EventBus.getDefault().post(new LoginEvent());
        refreshUserInfo();
    }

    public void logout(Activity activity) {
        // clear removes uid, token and user_info together, so isLoggedIn turns false at once.
        prefs.edit().clear().apply();
        // Reset to an empty object rather than null, matching the state of a fresh file.
        userInfo = new UserInfo();
        EventBus.getDefault().post(new LogoutEvent());
    }

    /**
     * Opens the login screen, personalcenter.LoginActivity (named, as it waits for BaseActivity's cycle).
     */
    public void startLogin(Context context) {
        // Passing -1 means start never uses startActivityForResult for the login screen.
        Intent intent = new Intent().setClassName(context, "com.prirenix.app000005.personalcenter.LoginActivity");
        start(context, intent, -1);
    }

    /**
     * Opens the web shell (com.prirenix.landevan.MainActivity, named, as it does not build yet)
     * with the pairs as string extras.
     */
    @SafeVarargs
    public final void startWebshell(Context context, Pair<String, String>... pairs) {
        start(context, webshellIntent(context, pairs), -1);
    }

    public void startWebshellForResult(Activity activity, int requestCode, Pair<String, String>[] pairs) {
        start(activity, webshellIntent(activity, pairs), requestCode);
    }

    private static Intent webshellIntent(Context context, Pair<String, String>[] pairs) {
        Intent intent = new Intent().setClassName(context, "com.prirenix.landevan.MainActivity");
        // Each pair becomes a string extra. A later pair with the same key overwrites an earlier
        // one.
        for (Pair<String, String> pair : pairs) {
            intent.putExtra(pair.first, pair.second);
        }
        return intent;
    }

    private static void start(Context context, Intent intent, int requestCode) {
        // A non-Activity context needs FLAG_ACTIVITY_NEW_TASK to start an activity, and any
        // request code is ignored there. From an Activity, a code of 0 or more gives a for-result
        // start, for example 5 gives startActivityForResult(intent, 5), and -1 gives a plain
        // start.
        if (!(context instanceof Activity)) {
            context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } else if (requestCode >= 0) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            context.startActivity(intent);
        }
    }
}
