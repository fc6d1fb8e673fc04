/*
 * Part of the API server stand-in (see ApiServer): red packets. A packet (list "redpackets",
 * opened by its id and token) gives each logged-in user one share, credited to the user's coupons,
 * until its shares are all taken; the user ids that took one are kept in its "takers".
 */
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import server.ApiServer.ApiException;

class FindPaths {

    static void register(ApiServer server) {
        final Store store = server.store;
        server.on("/redpacket/getpacket", request -> {
            JSONObject user = store.sessionUser(request);
            JSONObject packet = store.find("redpackets", "redpacket_id", request.get("redpacket_id"));
            if (packet == null || !packet.getString("token").equals(request.get("redpacket_token"))) {
                throw new ApiException(MediaPaths.ERRNO_NOT_FOUND, "红包不存在");
            }
            synchronized (store) {
                JSONArray takers = packet.getJSONArray("takers");
                String userId = user.getString("userid");
                boolean had = takers.contains(userId);
                boolean takes = !had && takers.size() < packet.getIntValue("shares");
                int amount = packet.getIntValue("amount");
                if (takes) {
                    takers.add(userId);
                    user.put("coupon", user.getIntValue("coupon") + amount);
                }
                JSONObject info = new JSONObject();
                info.put("num", String.valueOf(had || takes ? amount : 0));
                info.put("unit", packet.getString("unit"));
                info.put("info", takes ? "已存入你的账户" : had ? "你已领过这个红包" : "红包已被领完");
                info.put("desc", packet.getString("desc"));
                info.put("schema", packet.getString("schema"));
                info.put("schema_title", packet.getString("schema_title"));
                info.put("my_status", had || takes ? 1 : 0);
                info.put("packet_status", takers.size() < packet.getIntValue("shares") ? 0 : 1);
                JSONObject novel = store.find("novels", "novel_id", packet.getString("novel_id"));
                JSONObject novelInfo = new JSONObject();
                novelInfo.put("novel_name", novel == null ? "" : novel.getString("name"));
                novelInfo.put("pic", "");
                JSONObject authorInfo = new JSONObject();
                authorInfo.put("author_name", novel == null ? "" : novel.getString("author"));
                authorInfo.put("author_pic", "");
                authorInfo.put("author_desc", packet.getString("author_desc"));
                JSONObject reply = new JSONObject();
                reply.put("packet_info", info);
                reply.put("novel_info", novelInfo);
                reply.put("author_info", authorInfo);
                return reply;
            }
        });
    }
}
