/*
 * Part of the API server stand-in (see ApiServer): the personal centre. Profiles and avatars,
 * binding a phone, feedback, messages, the recharge prices and orders, the money records, the
 * sharing income (invites, ranking, wallet), the update and sign-in reminders and the reading
 * reward, over the store's users and the lists of server/data-account.json.
 */
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.UUID;

import server.ApiServer.ApiException;
import server.ApiServer.Request;

class AccountCentrePaths {

    static final int ERRNO_REFUSED = 20002;
    private static final int PAGE = 10;

    static void register(ApiServer server) {
        final Store store = server.store;
        server.on("/usercenter/dosetinfo", request -> {
            JSONObject user = user(store, request);
            String[][] fields = {{"user_name", "nickname"}, {"headimgurl", "headimgurl"}, {"province", "province"},
                    {"city", "city"}, {"author_introduce", "author_introduce"}};
            for (String[] field : fields) {
                user.put(field[1], request.get(field[0]));
            }
            user.put("sex", Integer.parseInt(request.get("sex")));
            user.put("birthday", Long.parseLong(request.get("birthday")));
            return null;
        });
        server.on("/usercenter/uploadheadimg", request -> {
            user(store, request).put("headimgurl", upload(server, request));
            return null;
        });
        server.on("/upload/uploadimg", request -> {
            user(store, request);
            JSONObject link = new JSONObject();
            link.put("url", upload(server, request));
            return link;
        });
        server.on("/v2/user/bind_phone_info", request -> text(store.data.getJSONObject("config").getString("bind_phone_info")));
        server.on("/v2/user/bind_phone", request -> {
            JSONObject user = user(store, request);
            if (!store.takeSmsCode(request.get("phone"), request.get("code"))) {
                throw new ApiException(AccountPaths.ERRNO_BAD_LOGIN, "验证码错误");
            }
            user.put("phone", request.get("phone"));
            user.put("password", new String(Base64.getDecoder().decode(request.get("password")), StandardCharsets.UTF_8));
            return text("绑定成功");
        });
        server.on("/user/recommend", request -> {
            JSONObject feedback = new JSONObject();
            feedback.put("userid", request.get("userid"));
            feedback.put("content", request.get("content"));
            feedback.put("contact", request.get("contact"));
            store.data.getJSONArray("feedbacks").add(feedback);
            return null;
        });
        server.on("/message/sys", request -> messages(store, request, "sys"));
        server.on("/message/interact", request -> {
            JSONObject list = new JSONObject();
            list.put("list", messages(store, request, "interact"));
            return list;
        });
        server.on("/Usercenter/payinfo", request -> store.data.getJSONObject("pay_info"));
        server.on("/v2/pay/unifiedorder", request -> order(store, request));
        server.on("/Usercenter/financialrecord", request -> {
            String uid = user(store, request).getString("userid");
            JSONArray mine = new JSONArray();
            for (Object item : store.data.getJSONArray("financial_records")) {
                JSONObject record = (JSONObject) item;
                if (uid.equals(record.getString("userid")) && request.get("financial_type").equals(record.getString("financial_type"))) {
                    mine.add(record);
                }
            }
            return page(mine, request, "id");
        });
        server.on("/Usercenter/consumptionrecord", request -> page(owned(store, request, "purchases", "userid"), request, "id"));
        server.on("/storm/info", request -> storm(store, request));
        server.on("/storm/history", request -> page(owned(store, request, "invites", "inviter"), request, "id"));
        server.on("/storm/top", request -> top(store, request));
        server.on("/storm/wallet", request -> {
            JSONObject storm = storm(store, request);
            JSONObject wallet = (JSONObject) store.data.getJSONObject("wallet").clone();
            wallet.put("balance", storm.getString("balance"));
            wallet.put("total_money", storm.getString("total_money"));
            return wallet;
        });
        server.on("/storm/withdraw", request -> {
            JSONObject storm = storm(store, request);
            JSONObject packet = null;
            for (Object item : store.data.getJSONObject("wallet").getJSONArray("list")) {
                if (request.get("packet_id").equals(((JSONObject) item).getString("packet_id"))) {
                    packet = (JSONObject) item;
                }
            }
            if (packet == null) {
                throw new ApiException(ERRNO_REFUSED, "没有这个提现金额");
            }
            double balance = storm.getDoubleValue("balance") - packet.getDoubleValue("money");
            if (balance < 0) {
                throw new ApiException(ERRNO_REFUSED, "余额不足");
            }
            storm.put("balance", String.format("%.2f", balance));
            return text("已提现" + packet.getString("money") + "元");
        });
        server.on("/remind/lists", request -> {
            JSONObject user = user(store, request);
            JSONArray list = new JSONArray();
            for (Object item : owned(store, request, "reminders", "userid")) {
                JSONObject remind = (JSONObject) ((JSONObject) item).clone();
                JSONObject novel = store.find("novels", "novel_id", remind.getString("novel_id"));
                remind.put("novel_name", novel.getString("name"));
                remind.put("pic", novel.getString("pic"));
                list.add(remind);
            }
            JSONObject sign = new JSONObject();
            sign.put("sign_remind_status", user.getIntValue("sign_remind"));
            sign.put("text", "每天提醒我签到");
            JSONObject info = page(list, request, "id");
            info.put("sign_remind_info", sign);
            return info;
        });
        server.on("/sign/remind", request -> {
            user(store, request).put("sign_remind", Integer.parseInt(request.get("status")));
            return null;
        });
        server.on("/remind/paragraph_update", request -> {
            String uid = user(store, request).getString("userid");
            JSONObject remind = reminder(store, uid, request.get("novel_id"));
            if (remind == null) {
                remind = new JSONObject();
                remind.put("id", String.valueOf(store.data.getJSONArray("reminders").size() + 1));
                remind.put("userid", uid);
                remind.put("novel_id", request.get("novel_id"));
                remind.put("update_time", System.currentTimeMillis() / 1000);
                store.data.getJSONArray("reminders").add(remind);
            }
            // type 1 turns the reminder on, 2 off; the list shows status 0 for on, 1 for off.
            remind.put("status", "1".equals(request.get("type")) ? 0 : 1);
            return null;
        });
        server.on("/readaward/info", request -> {
            int days = user(store, request).getIntValue("read_days");
            JSONObject info = (JSONObject) store.data.getJSONObject("read_award").clone();
            JSONObject task = (JSONObject) info.getJSONObject("read_task").clone();
            JSONArray list = new JSONArray();
            double money = 0;
            for (Object item : task.getJSONArray("list")) {
                JSONObject day = (JSONObject) ((JSONObject) item).clone();
                day.put("status", day.getIntValue("day") <= days ? 1 : 0);
                money += day.getIntValue("day") <= days ? day.getDoubleValue("money") : 0;
                list.add(day);
            }
            task.put("list", list);
            info.put("read_task", task);
            info.put("ac_read_days", String.valueOf(days));
            info.put("total_money", String.format("%.2f元", money));
            return info;
        });
    }

    /** The sections of a user's page: the user's comments, newest first. */
    static JSONArray sections(Store store, JSONObject user) {
        String uid = user.getString("userid");
        JSONArray list = new JSONArray();
        for (Object item : store.data.getJSONArray("comments")) {
            JSONObject comment = (JSONObject) item;
            if (uid.equals(comment.getString("userid"))) {
                JSONObject novel = store.find("novels", "novel_id", comment.getString("novel_id"));
                JSONObject entry = new JSONObject();
                entry.put("id", comment.getIntValue("id"));
                entry.put("content", comment.getString("content"));
                entry.put("novel_name", novel == null ? "" : novel.getString("name"));
                entry.put("add_time", comment.getLongValue("add_time"));
                entry.put("comment_schema", "landevan://comment?id=" + comment.getString("id"));
                list.add(0, entry);
            }
        }
        JSONObject section = new JSONObject();
        section.put("type", 3);
        section.put("titile", "书评");
        section.put("empty_text", "还没有书评");
        section.put("is_more", list.isEmpty() ? 0 : 1);
        section.put("schema", "landevan://all_comment_reward?type=1&title=书评&personal_id=" + uid);
        section.put("list", list);
        JSONArray sections = new JSONArray();
        sections.add(section);
        return sections;
    }

    /** The caller: by the session token when the request has one, else by its userid. */
    static JSONObject user(Store store, Request request) throws ApiException {
        if (!request.get("token").isEmpty()) {
            return store.sessionUser(request);
        }
        JSONObject user = store.find("users", "userid", request.get("userid"));
        if (user == null) {
            throw new ApiException(ApiServer.ERRNO_LOGIN_EXPIRED, "请先登录");
        }
        return user;
    }

    private static JSONObject text(String text) {
        JSONObject object = new JSONObject();
        object.put("text", text);
        return object;
    }

    /** An uploaded picture, kept and served back as the editor's uploads are; its address. */
    private static String upload(ApiServer server, Request request) throws ApiException {
        if (request.files.isEmpty()) {
            throw new ApiException(ERRNO_REFUSED, "没有图片");
        }
        String name = "avatar-" + UUID.randomUUID() + ".jpg";
        EditorPaths.uploads.put(name, request.files.values().iterator().next());
        return "http://" + server.host() + EditorPaths.UPLOADS + name;
    }

    /** The user's update reminder of the novel, or null. */
    static JSONObject reminder(Store store, String userId, String novelId) {
        for (Object item : store.data.getJSONArray("reminders")) {
            JSONObject remind = (JSONObject) item;
            if (userId.equals(remind.getString("userid")) && novelId.equals(remind.getString("novel_id"))) {
                return remind;
            }
        }
        return null;
    }

    /** The items of the named list whose key field is the caller's id. */
    private static JSONArray owned(Store store, Request request, String list, String key) throws ApiException {
        String uid = user(store, request).getString("userid");
        JSONArray mine = new JSONArray();
        for (Object item : store.data.getJSONArray(list)) {
            if (uid.equals(((JSONObject) item).getString(key))) {
                mine.add(item);
            }
        }
        return mine;
    }

    /**
     * One page of items, newest (highest id) first: type "new" from the top, "next" after
     * last_id.
     */
    private static JSONObject page(JSONArray items, Request request, String idKey) {
        List<JSONObject> sorted = new ArrayList<>();
        for (Object item : items) {
            sorted.add((JSONObject) item);
        }
        sorted.sort((a, b) -> Long.compare(b.getLongValue(idKey), a.getLongValue(idKey)));
        boolean next = "next".equals(request.get("type"));
        long last = next ? Long.parseLong(request.get("last_id")) : Long.MAX_VALUE;
        JSONArray list = new JSONArray();
        for (JSONObject item : sorted) {
            if (item.getLongValue(idKey) < last && list.size() < PAGE) {
                list.add(item);
            }
        }
        JSONObject page = new JSONObject();
        page.put("list", list);
        return page;
    }

    /** The caller's messages of a kind (and those to everyone), a page after last_id. */
    private static JSONArray messages(Store store, Request request, String kind) throws ApiException {
        String uid = user(store, request).getString("userid");
        JSONArray mine = new JSONArray();
        for (Object item : store.data.getJSONArray("messages")) {
            JSONObject message = (JSONObject) item;
            String to = message.getString("userid");
            if (kind.equals(message.getString("kind")) && (to.isEmpty() || to.equals(uid))) {
                mine.add(message);
            }
        }
        return page(mine, request, "message_id").getJSONArray("list");
    }

    /** A new unpaid order for a price: WeChat (type 1) or Alipay (type 3) payment data. */
    private static JSONObject order(Store store, Request request) throws ApiException {
        JSONObject user = user(store, request);
        JSONObject price = null;
        for (Object item : store.data.getJSONObject("pay_info").getJSONArray("price_list")) {
            if (request.get("id").equals(((JSONObject) item).getString("id"))) {
                price = (JSONObject) item;
            }
        }
        if (price == null) {
            throw new ApiException(ERRNO_REFUSED, "没有这个充值金额");
        }
        JSONArray orders = store.data.getJSONArray("orders");
        String tradeNo = "T" + (100000 + orders.size());
        JSONObject order = new JSONObject();
        order.put("out_trade_no", tradeNo);
        order.put("userid", user.getString("userid"));
        order.put("price_id", price.getString("id"));
        order.put("type", request.get("type"));
        order.put("status", "unpaid");
        orders.add(order);
        JSONObject pay = new JSONObject();
        if ("3".equals(request.get("type"))) {
            // The app id and sign here are fixed strings, and notify_url is empty. Real Alipay
            // order data carries an RSA2 signature made with the merchant's key, which Alipay
            // checks, so the Alipay SDK will not complete a payment from these fields.
            pay.put("app_id", "stand-in");
            pay.put("method", "alipay.trade.app.pay");
            pay.put("charset", "utf-8");
            pay.put("sign_type", "RSA2");
            pay.put("version", "1.0");
            pay.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            pay.put("notify_url", "");
            pay.put("biz_content", "{\"out_trade_no\":\"" + tradeNo + "\",\"total_amount\":\"" + price.getIntValue("money") / 100.0 + "\"}");
            pay.put("sign", "stand-in");
        } else {
            // The appid, mch_id, key and sign are fixed strings. WeChat Pay checks the sign
            // against the merchant's key, so the WeChat SDK will not complete a payment from these
            // fields.
            pay.put("appid", "stand-in");
            pay.put("out_trade_no", tradeNo);
            pay.put("prepay_id", "P" + tradeNo);
            pay.put("nonce_str", UUID.randomUUID().toString().replace("-", ""));
            pay.put("timeStamp", System.currentTimeMillis() / 1000);
            pay.put("package", "Sign=WXPay");
            pay.put("key", "stand-in");
            pay.put("mch_id", "stand-in");
            pay.put("sign", "stand-in");
        }
        return pay;
    }

    /** The caller's sharing income. */
    private static JSONObject storm(Store store, Request request) throws ApiException {
        JSONObject storm = store.find("storm", "userid", user(store, request).getString("userid"));
        if (storm == null) {
            throw new ApiException(ERRNO_REFUSED, "还没有分享收益");
        }
        return storm;
    }

    /** The sharing-income ranking: everyone (type 0) or the caller's area (type 1). */
    private static JSONObject top(Store store, Request request) throws ApiException {
        JSONObject self = storm(store, request);
        List<JSONObject> ranked = new ArrayList<>();
        for (Object item : store.data.getJSONArray("storm")) {
            JSONObject storm = (JSONObject) item;
            if (!"1".equals(request.get("type")) || self.getString("area").equals(storm.getString("area"))) {
                ranked.add(storm);
            }
        }
        ranked.sort((a, b) -> Double.compare(b.getDoubleValue("share_coupon"), a.getDoubleValue("share_coupon")));
        JSONArray top = new JSONArray();
        for (JSONObject storm : ranked) {
            JSONObject user = store.find("users", "userid", storm.getString("userid"));
            JSONObject entry = new JSONObject();
            entry.put("rank", String.valueOf(top.size() + 1));
            entry.put("user_name", user.getString("nickname"));
            entry.put("headimgurl", user.getString("headimgurl"));
            entry.put("income", storm.getString("share_coupon") + storm.getString("unit"));
            entry.put("user_schema", "landevan://personal?personal_id=" + user.getString("userid"));
            entry.put("self", storm == self ? 1 : 0);
            top.add(entry);
        }
        JSONObject info = (JSONObject) store.data.getJSONObject("share_rank").clone();
        info.put("top_list", top);
        return info;
    }
}
