/*
 * Part of the API server stand-in (see ApiServer): the reading plan, cash packets and the share
 * bag (data in data-extras.json). Reading and listening time sent by the app adds up per user; a
 * plan step is reached once the user's minutes reach it, and claiming credits the reached,
 * unclaimed steps' coupons. A cash packet gives each logged-in user one share, credited to the
 * user's coupons.
 */
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import server.ApiServer.ApiException;

class ExtrasPaths {

    static void register(ApiServer server) {
        final Store store = server.store;
        server.on("/readingprogram/sent", request -> addTime(store.sessionUser(request), "plan_read_ms", request.get("sent")));
        server.on("/readingprogram/listen_sent", request -> addTime(store.sessionUser(request), "plan_listen_ms", request.get("sent")));
        server.on("/readingprogram/myreading", request -> {
            boolean claim = "1".equals(request.get("getmyreadingaward"));
            // A guest sees the plan at 0 minutes; claiming needs the session.
            JSONObject user = request.get("token").isEmpty() && !claim ? null : store.sessionUser(request);
            synchronized (store) {
                return readPlan(store, user, claim);
            }
        });
        server.on("/wallet/get_cash_packet", request -> {
            JSONObject user = store.sessionUser(request);
            JSONObject packet = store.find("cash_packets", "packet_id", request.get("packet_id"));
            if (packet == null) {
                throw new ApiException(MediaPaths.ERRNO_NOT_FOUND, "红包不存在");
            }
            synchronized (store) {
                JSONArray takers = packet.getJSONArray("takers");
                if (takers.contains(user.getString("userid"))) {
                    throw new ApiException(MediaPaths.ERRNO_NOT_FOUND, "你已领过这个红包");
                }
                takers.add(user.getString("userid"));
                user.put("coupon", user.getIntValue("coupon") + packet.getIntValue("amount"));
                JSONObject reply = new JSONObject();
                reply.put("num", packet.getString("amount"));
                reply.put("unit", packet.getString("unit"));
                reply.put("desc", packet.getString("desc"));
                return reply;
            }
        });
        server.on("/active/share_bag", request -> store.data.getJSONObject("share_bag"));
    }

    /** Adds the span t (ms) of a Base64 "s=&e=&n=&t=" payload to the user's total. */
    private static Object addTime(JSONObject user, String key, String sent) throws ApiException {
        String payload = new String(Base64.getMimeDecoder().decode(sent), StandardCharsets.UTF_8);
        for (String pair : payload.split("&")) {
            if (pair.startsWith("t=")) {
                synchronized (user) {
                    user.put(key, user.getLongValue(key) + Long.parseLong(pair.substring(2).trim()));
                }
                return null;
            }
        }
        throw new ApiException(MediaPaths.ERRNO_NOT_FOUND, "参数错误");
    }

    private static JSONObject readPlan(Store store, JSONObject user, boolean claim) {
        JSONObject plan = store.data.getJSONObject("read_plan");
        JSONArray steps = plan.getJSONArray("steps");
        int minutes = user == null ? 0 : (int) ((user.getLongValue("plan_read_ms") + user.getLongValue("plan_listen_ms")) / 60000);
        int claimed = user == null ? 0 : user.getIntValue("plan_claimed");
        int reached = 0;
        while (reached < steps.size() && minutes >= steps.getJSONObject(reached).getIntValue("minutes")) {
            reached++;
        }
        JSONObject reply = new JSONObject(true);
        if (claim) {
            int coupons = 0;
            for (int i = claimed; i < reached; i++) {
                coupons += steps.getJSONObject(i).getIntValue("coupon");
            }
            user.put("coupon", user.getIntValue("coupon") + coupons);
            user.put("plan_claimed", claimed = reached);
            reply.put("toast", coupons > 0 ? "领取成功，获得" + coupons + "书券" : "暂无可领取的奖励");
        }
        reply.put("listen_text", plan.getString("listen_text"));
        reply.put("myreading", minutes);
        JSONArray programs = new JSONArray();
        for (int i = 0; i < steps.size(); i++) {
            JSONObject step = steps.getJSONObject(i);
            JSONObject program = new JSONObject();
            program.put("status", i < reached ? 1 : 0);
            program.put("kind", i < claimed ? 1 : 0);
            program.put("text_num", "+" + step.getIntValue("coupon"));
            program.put("text_char", "书券");
            program.put("text_duration", step.getIntValue("minutes") + "分钟");
            programs.add(program);
        }
        reply.put("read_program", programs);
        JSONObject button = new JSONObject();
        button.put("status", reached > claimed ? 1 : 0);
        button.put("text", reached > claimed ? "领取奖励" : "继续阅读");
        reply.put("btn", button);
        reply.put("regulation", plan.getString("regulation"));
        JSONArray books = new JSONArray();
        for (Object id : plan.getJSONArray("rec_book")) {
            JSONObject novel = store.find("novels", "novel_id", String.valueOf(id));
            JSONObject book = new JSONObject();
            book.put("novel_id", novel.getIntValue("novel_id"));
            book.put("novel_name", novel.getString("name"));
            book.put("pic", "");
            book.put("tag_name", novel.getString("tag"));
            book.put("author_name", novel.getString("author"));
            book.put("summary", novel.getString("summary"));
            book.put("schema", "landevan://book_detail?id=" + id);
            books.add(book);
        }
        reply.put("rec_book", books);
        return reply;
    }
}
