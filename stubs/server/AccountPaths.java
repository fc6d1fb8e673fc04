/*
 * Part of the API server stand-in (see ApiServer): the start path's config, SMS codes, login by
 * phone with an SMS code or a password, a new password set with an SMS code, and the user's own
 * page with the user's info and sections.
 */
package server;

import com.alibaba.fastjson.JSONObject;

import server.ApiServer.ApiException;
import server.ApiServer.Request;

class AccountPaths {

    static final int ERRNO_BAD_LOGIN = 20001;

    static void register(ApiServer server) {
        final Store store = server.store;
        server.on("/conn_info/get", request -> store.data.getJSONObject("config"));
        server.on("/Sms/send_sms", request -> {
            store.issueSmsCode(request.get("phone"));
            return null;
        });
        server.on("/v2/user/quick_login", request -> {
            if (!store.takeSmsCode(request.get("phone"), request.get("code"))) {
                throw new ApiException(ERRNO_BAD_LOGIN, "验证码错误");
            }
            return login(store, store.userByPhone(request.get("phone")));
        });
        server.on("/v2/user/phone_login", request -> {
            JSONObject user = store.find("users", "phone", request.get("phone"));
            if (user == null || !request.get("password").equals(user.getString("password"))) {
                throw new ApiException(ERRNO_BAD_LOGIN, "手机号或密码错误");
            }
            return login(store, user);
        });
        server.on("/v2/user/do_password_reminder", request -> {
            if (!store.takeSmsCode(request.get("phone"), request.get("code"))) {
                throw new ApiException(ERRNO_BAD_LOGIN, "验证码错误");
            }
            store.userByPhone(request.get("phone")).put("password", request.get("password"));
            return null;
        });
        server.on("/usercenter/personal_page", request -> personalPage(store, request));
    }

    /** The account the app keeps: the user and a new session token. */
    private static JSONObject login(Store store, JSONObject user) {
        JSONObject account = new JSONObject();
        account.put("userid", user.getString("userid"));
        account.put("token", store.openSession(user.getString("userid")));
        account.put("nickname", user.getString("nickname"));
        account.put("headimgurl", user.getString("headimgurl"));
        account.put("need_bind", bindPhone(user));
        return account;
    }

    /** 1 for a user who has no phone bound yet (the app then offers to bind one), else 0. */
    private static int bindPhone(JSONObject user) {
        return user.getString("phone") == null ? 1 : 0;
    }

    /** A user's page: personal_id's, or the caller's own when it is empty. */
    private static JSONObject personalPage(Store store, Request request) throws ApiException {
        JSONObject self = store.sessionUser(request);
        String id = request.get("personal_id");
        JSONObject user = id.isEmpty() ? self : store.find("users", "userid", id);
        if (user == null) {
            throw new ApiException(ERRNO_BAD_LOGIN, "用户不存在");
        }
        JSONObject shown = (JSONObject) user.clone();
        shown.remove("password");
        shown.put("bind_phone", bindPhone(user));
        JSONObject page = new JSONObject();
        page.put("user", shown);
        page.put("content", AccountCentrePaths.sections(store, user));
        return page;
    }
}
