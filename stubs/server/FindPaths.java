/*
 * Part of the API server stand-in (see ApiServer): red packets, the boards, the comment square and
 * its reply reminders, and the book search. A packet (list "redpackets", opened by its id and
 * token) gives each logged-in user one share, credited to the user's coupons and written to the
 * user's packet records ("packet_records"), until its shares are all taken; the user ids that took
 * one are kept in its "takers". A board (list "boards") orders the books by one of their fields,
 * for the week or the month asked. The comment square lists the store's comments newest first;
 * "comment_replies" holds the replies (to the comment "parent_cid") to the user "reply_userid".
 */
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import server.ApiServer.ApiException;
import server.ApiServer.Request;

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
                    JSONObject record = new JSONObject();
                    record.put("id", store.data.getJSONArray("packet_records").size() + 1);
                    record.put("userid", userId);
                    record.put("financial_type", "1");
                    record.put("novel_id", packet.getString("novel_id"));
                    record.put("add_time", System.currentTimeMillis() / 1000);
                    record.put("title", packet.getString("desc"));
                    record.put("egold", "+" + amount + packet.getString("unit"));
                    store.data.getJSONArray("packet_records").add(0, record);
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
        server.on("/redpacket/mypacket", request -> packetRecords(store, request));
        server.on("/top/lists", request -> board(store, request));
        server.on("/Comment/comment_square", request -> commentSquare(store, request));
        server.on("/Comment/reply_comment_remind_list", request -> {
            String userId = store.sessionUser(request).getString("userid");
            JSONObject result = new JSONObject();
            result.put("list", comments(store, request, "comment_replies", userId));
            return result;
        });
        server.on("/book/search", request -> search(store, request));
    }

    /** The user's packet records of the asked financial type (all for none), newest first, paged by time. */
    private static JSONObject packetRecords(Store store, Request request) throws ApiException {
        String userId = store.sessionUser(request).getString("userid");
        long before = "new".equals(request.get("type")) || request.get("last_time").isEmpty()
                ? Long.MAX_VALUE : Long.parseLong(request.get("last_time"));
        JSONArray list = new JSONArray();
        synchronized (store) {
            for (Object item : store.data.getJSONArray("packet_records")) {
                JSONObject record = (JSONObject) item;
                if (list.size() < StartPaths.PAGE_SIZE && userId.equals(record.getString("userid"))
                        && record.getLongValue("add_time") < before
                        && (request.get("financial_type").isEmpty()
                        || request.get("financial_type").equals(record.getString("financial_type")))) {
                    JSONObject row = new JSONObject();
                    row.putAll(record);
                    JSONObject novel = StartPaths.novel(store, record.getString("novel_id"));
                    row.put("novel_name", novel.getString("novel_name"));
                    row.put("pic", novel.getString("pic"));
                    list.add(row);
                }
            }
        }
        JSONObject result = new JSONObject();
        result.put("list", list);
        return result;
    }

    /** A board's books ordered by its field, highest first, with each book's newest chapter. */
    private static JSONObject board(Store store, Request request) throws ApiException {
        JSONObject board = store.find("boards", "name", request.get("name"));
        if (board == null) {
            throw new ApiException(MediaPaths.ERRNO_NOT_FOUND, "榜单不存在");
        }
        // A book with a figure of the period asked (field_week or field_month) counts by that.
        String field = board.getString("field");
        String periodField = field + ("1".equals(request.get("type")) ? "_week" : "_month");
        List<JSONObject> novels = new ArrayList<>();
        for (Object item : store.data.getJSONArray("novels")) {
            JSONObject novel = StartPaths.novel(store, ((JSONObject) item).getString("novel_id"));
            novel.put(field, novel.getOrDefault(periodField, novel.get(field)));
            JSONArray chapters = ((JSONObject) item).getJSONArray("chapters");
            if (!chapters.isEmpty()) {
                JSONObject newest = new JSONObject();
                newest.put("title", chapters.getJSONObject(chapters.size() - 1).getString("title"));
                newest.put("update_time", novel.getLongValue("utime"));
                novel.put("newest_paragraph", newest);
            }
            novels.add(novel);
        }
        novels.sort(Comparator.comparingLong((JSONObject novel) -> novel.getLongValue(field)).reversed());
        long now = System.currentTimeMillis() / 1000;
        JSONObject result = new JSONObject();
        result.put("s_time", now - ("1".equals(request.get("type")) ? 7 : 30) * 86400L);
        result.put("e_time", now);
        result.put("list", novels);
        return result;
    }

    private static JSONObject commentSquare(Store store, Request request) throws ApiException {
        JSONObject result = new JSONObject();
        result.put("list", comments(store, request, "comments", null));
        result.put("find_id", "comment_square");
        JSONObject remind = new JSONObject();
        if (!request.get("token").isEmpty()) {
            String userId = store.sessionUser(request).getString("userid");
            JSONArray replies = comments(store, new Request(), "comment_replies", userId);
            remind.put("latest_user_imgurl", replies.isEmpty() ? "" : replies.getJSONObject(0).getString("headimgurl"));
        }
        result.put("reply_comment_remind_info", remind);
        return result;
    }

    /**
     * A list's comments (to the user "reply_userid" when userId is given), newest first, older than
     * "last_add_time" when it is given, one page, in the square's form.
     */
    private static JSONArray comments(Store store, Request request, String listName, String userId) throws ApiException {
        long before = request.get("last_add_time").isEmpty() ? Long.MAX_VALUE : Long.parseLong(request.get("last_add_time"));
        List<JSONObject> found = new ArrayList<>();
        synchronized (store) {
            for (Object item : store.data.getJSONArray(listName)) {
                JSONObject comment = (JSONObject) item;
                // Comments on the editor's dialogue novels are not on a book of the store.
                if ((userId == null || userId.equals(comment.getString("reply_userid")))
                        && comment.getLongValue("add_time") < before && isBook(store, comment.getString("novel_id"))) {
                    found.add(comment);
                }
            }
        }
        found.sort(Comparator.comparingLong((JSONObject c) -> c.getLongValue("add_time")).reversed());
        JSONArray list = new JSONArray();
        for (JSONObject comment : found.subList(0, Math.min(found.size(), StartPaths.PAGE_SIZE))) {
            JSONObject row = new JSONObject();
            row.putAll(comment);
            JSONObject novel = StartPaths.novel(store, comment.getString("novel_id"));
            JSONObject user = store.find("users", "userid", comment.getString("userid"));
            row.put("type", comment.containsKey("paragraph_id") ? 2 : 1);
            row.put("zan_num", comment.getIntValue("zan"));
            row.put("zan", 0);
            row.put("novel_name", novel.getString("novel_name"));
            row.put("novel_pic", novel.getString("pic"));
            row.put("pic", novel.getString("pic"));
            row.put("author", novel.getString("author_name"));
            row.put("mashow_read_num", novel.getLongValue("read_num"));
            row.put("novel_schema", novel.getString("schema"));
            row.put("user_name", user == null ? "" : user.getString("nickname"));
            row.put("headimgurl", user == null ? "" : user.getString("headimgurl"));
            row.put("user_level", user == null ? 0 : user.getIntValue("vip_level"));
            row.put("lv_level", user == null ? 0 : user.getIntValue("lv_level"));
            row.put("comment_schema", "landevan://comment?id=" + comment.getOrDefault("parent_cid", comment.getString("id")));
            list.add(row);
        }
        return list;
    }

    private static boolean isBook(Store store, String id) {
        try {
            StartPaths.raw(store, id);
            return true;
        } catch (ApiException e) {
            return false;
        }
    }

    /** The books whose name, author or tag hold the words, paged after the book "last_id". */
    private static JSONObject search(Store store, Request request) throws ApiException {
        String words = request.get("words");
        List<JSONObject> found = new ArrayList<>();
        for (String listName : new String[]{"novels", "comics", "audiobooks"}) {
            for (Object item : store.data.getJSONArray(listName)) {
                JSONObject book = (JSONObject) item;
                if (!words.isEmpty() && (book.getString("name").contains(words)
                        || book.getString("author").contains(words) || String.valueOf(book.getString("tag")).contains(words))) {
                    JSONObject novel = StartPaths.novel(store, book.getString("novel_id"));
                    novel.put("link", novel.getString("schema"));
                    found.add(novel);
                }
            }
        }
        int from = 0;
        if (!"new".equals(request.get("type"))) {
            for (int i = 0; i < found.size(); i++) {
                if (found.get(i).getString("novel_id").equals(request.get("last_id"))) {
                    from = i + 1;
                }
            }
        }
        JSONObject result = new JSONObject();
        result.put("cnt", String.valueOf(found.size()));
        result.put("words", words);
        result.put("list", found.subList(Math.min(from, found.size()), Math.min(found.size(), from + StartPaths.PAGE_SIZE)));
        return result;
    }
}
