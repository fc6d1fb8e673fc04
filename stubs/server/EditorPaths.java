/*
 * Part of the API server stand-in (see ApiServer): the web shell's WeChat login and its WeChat and
 * Alipay orders.
 */
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.security.SecureRandom;
import java.util.Map;
import java.util.TreeMap;

import server.ApiServer.ApiException;
import server.ApiServer.Request;

class EditorPaths {

    static final int ERRNO_BAD_REQUEST = 30001;
    private static final SecureRandom RANDOM = new SecureRandom();

    static void register(ApiServer server) {
        final Store store = server.store;
        server.on("/user/dologin", request -> content("userid", wechatUser(store, request.get("code")).getString("userid")));
        server.on("/pay/unifiedorder", request -> {
            JSONObject order = order(store, request, "wechat");
            JSONObject content = new JSONObject();
            content.put("appid", "wx-stand-in");
            content.put("mch_id", "stand-in-merchant");
            content.put("out_trade_no", order.getString("out_trade_no"));
            content.put("prepay_id", "prepay-" + order.getString("out_trade_no"));
            content.put("nonce_str", nonce());
            content.put("timeStamp", System.currentTimeMillis() / 1000);
            content.put("package", "Sign=WXPay");
            content.put("trade_type", "APP");
            content.put("return_code", "SUCCESS");
            content.put("result_code", "SUCCESS");
            content.put("key", nonce());
            JSONObject data = new JSONObject();
            data.put("content", content);
            return data;
        });
        server.on("/pay/ali_unifiedorder", request -> {
            JSONObject order = order(store, request, "alipay");
            JSONObject biz = new JSONObject(true);
            biz.put("out_trade_no", order.getString("out_trade_no"));
            biz.put("total_amount", order.getIntValue("amount"));
            biz.put("subject", "充值");
            Map<String, String> content = new TreeMap<>();
            content.put("app_id", "alipay-stand-in");
            content.put("biz_content", biz.toJSONString());
            content.put("charset", "utf-8");
            content.put("method", "alipay.trade.app.pay");
            content.put("notify_url", "http://127.0.0.1/pay/ali_notify");
            content.put("sign_type", "RSA2");
            content.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            content.put("version", "1.0");
            content.put("sign", ApiServer.sign(content));
            JSONObject data = new JSONObject();
            data.put("content", content);
            return data;
        });
    }

    private static JSONObject content(String key, Object value) {
        JSONObject content = new JSONObject();
        content.put(key, value);
        JSONObject data = new JSONObject();
        data.put("content", content);
        return data;
    }

    /** The user a WeChat code stands for (the stand-in takes the code as the WeChat identity). */
    private static JSONObject wechatUser(Store store, String code) throws ApiException {
        if (code.isEmpty()) {
            throw new ApiException(ERRNO_BAD_REQUEST, "登录失败");
        }
        synchronized (store) {
            JSONObject user = store.find("users", "wx_openid", code);
            if (user == null) {
                JSONArray users = store.data.getJSONArray("users");
                user = new JSONObject();
                user.put("userid", String.valueOf(10001 + users.size()));
                user.put("wx_openid", code);
                user.put("nickname", "微信用户");
                users.add(user);
            }
            return user;
        }
    }

    /** A new unpaid order of the user for amount, kept in the store's orders. */
    private static JSONObject order(Store store, Request request, String channel) throws ApiException {
        int amount;
        try {
            amount = Integer.parseInt(request.get("amount"));
        } catch (NumberFormatException e) {
            amount = 0;
        }
        if (amount <= 0 || store.find("users", "userid", request.get("userid")) == null) {
            throw new ApiException(ERRNO_BAD_REQUEST, "下单失败");
        }
        synchronized (store) {
            JSONArray orders = store.data.getJSONArray("orders");
            if (orders == null) {
                orders = new JSONArray();
                store.data.put("orders", orders);
            }
            JSONObject order = new JSONObject();
            order.put("out_trade_no", String.valueOf(System.currentTimeMillis()) + orders.size());
            order.put("userid", request.get("userid"));
            order.put("amount", amount);
            order.put("channel", channel);
            order.put("paid", false);
            orders.add(order);
            return order;
        }
    }

    private static String nonce() {
        return Long.toHexString(RANDOM.nextLong());
    }
}
