/*
 * Stand-in for the comment part of the app's API server: a novel's hot and new comment lists,
 * likes, posting comments and replies, a comment's reply thread and a chapter's discussion, over
 * the store's "comments" (a reply names its comment in parent_cid, a chapter talk its order_num).
 */
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import server.ApiServer.ApiException;
import server.ApiServer.Request;

class CommentPaths {
    static final int PAGE = 10;
    static final int ERRNO_NOT_FOUND = 40004;
    /** The order of the hot comments: most liked first. */
    static final Comparator<JSONObject> HOT = Comparator.comparingInt((JSONObject c) -> -c.getIntValue("zan"));

    static void register(ApiServer server) {
        Store store = server.store;
        server.on("/Comment/hot_list_v2", request -> {
            synchronized (store) {
                return bookComments(store, request, HOT);
            }
        });
        server.on("/Comment/new_list_v2", request -> {
            synchronized (store) {
                return bookComments(store, request, Comparator.comparingLong((JSONObject c) -> -c.getLongValue("add_time")));
            }
        });
        server.on("/Comment/zan", request -> {
            synchronized (store) {
                JSONObject user = store.sessionUser(request);
                JSONObject comment = comment(store, request.get("comment_id"));
                JSONArray users = ReaderPaths.list(comment, "zan_users");
                if (!users.contains(user.getString("userid"))) {
                    users.add(user.getString("userid"));
                    comment.put("zan", comment.getIntValue("zan") + 1);
                }
                return null;
            }
        });
        server.on("/Comment/add", request -> {
            synchronized (store) {
                return add(store, request);
            }
        });
        server.on("/comment/reply_comment_list", request -> {
            synchronized (store) {
                return replies(store, request);
            }
        });
        server.on("/usercenter/personal_all_comment_list", request -> {
            synchronized (store) {
                return userComments(store, request);
            }
        });
        server.on("/Comment/paragraph_talk_list", request -> {
            synchronized (store) {
                return paragraphTalkList(store, request);
            }
        });
    }

    /** A page of the novel's own comments (no chapter, no parent) in the given order. */
    static JSONArray bookComments(Store store, Request request, Comparator<JSONObject> order) {
        List<JSONObject> all = select(store, c -> request.get("novel_id").equals(c.getString("novel_id"))
                && c.getString("order_num") == null && c.getString("parent_cid") == null);
        all.sort(order);
        int from = 0;
        if ("next".equals(request.get("type"))) {
            for (int i = 0; i < all.size(); i++) {
                if (all.get(i).getString("id").equals(request.get("last_comment_id"))) {
                    from = i + 1;
                }
            }
        }
        JSONArray page = new JSONArray();
        for (JSONObject comment : all.subList(Math.min(from, all.size()), Math.min(from + PAGE, all.size()))) {
            page.add(view(store, comment, viewer(store, request)));
        }
        return page;
    }

    /** A comment or reply; the dialogue-novel editor sends its text as "comment" and its reply as reply_comment_id/reply_user_id. */
    private static JSONObject add(Store store, Request request) throws ApiException {
        JSONObject user = store.sessionUser(request);
        String content = request.get("content").isEmpty() ? request.get("comment") : request.get("content");
        if (content.trim().isEmpty()) {
            throw new ApiException(40002, "评论内容不能为空");
        }
        JSONObject comment = new JSONObject(true);
        int id = 0;
        for (Object item : store.data.getJSONArray("comments")) {
            id = Math.max(id, ((JSONObject) item).getIntValue("id"));
        }
        comment.put("id", String.valueOf(id + 1));
        comment.put("userid", user.getString("userid"));
        comment.put("content", content);
        comment.put("zan", 0);
        comment.put("add_time", System.currentTimeMillis() / 1000);
        comment.put("score", request.get("star_num").isEmpty() ? 0 : Float.parseFloat(request.get("star_num")));
        String parent = request.get("parent_cid").isEmpty() ? request.get("reply_comment_id") : request.get("parent_cid");
        if (!parent.isEmpty()) {
            comment.put("novel_id", comment(store, parent).getString("novel_id"));
            comment.put("parent_cid", parent);
            comment(store, parent).put("last_reply_time", String.valueOf(comment.getLongValue("add_time")));
        } else if (store.find("dnovels", "novel_id", request.get("novel_id")) != null) {
            comment.put("novel_id", request.get("novel_id"));
        } else {
            comment.put("novel_id", StartPaths.raw(store, request.get("novel_id")).getString("novel_id"));
        }
        if (!request.get("order_num").isEmpty()) {
            comment.put("order_num", request.get("order_num"));
        }
        String replyTo = request.get("reply_userid").isEmpty() ? request.get("reply_user_id") : request.get("reply_userid");
        if (!replyTo.isEmpty()) {
            JSONObject to = store.find("users", "userid", replyTo);
            comment.put("reply_user_name", to == null ? "" : to.getString("nickname"));
        }
        store.data.getJSONArray("comments").add(comment);
        JSONObject toast = new JSONObject();
        toast.put("show_toast", "发表成功");
        return toast;
    }

    /** The comment with its novel, share and a page of its replies, oldest first. */
    private static JSONObject replies(Store store, Request request) throws ApiException {
        JSONObject parent = comment(store, request.get("comment_id"));
        JSONObject viewer = viewer(store, request);
        List<JSONObject> all = select(store, c -> parent.getString("id").equals(c.getString("parent_cid")));
        all.sort(Comparator.comparingInt((JSONObject c) -> c.getIntValue("id")));
        JSONArray list = new JSONArray();
        boolean after = request.get("last_reply_id").isEmpty();
        for (JSONObject reply : all) {
            if (after && list.size() < PAGE) {
                list.add(view(store, reply, viewer));
            }
            after |= reply.getString("id").equals(request.get("last_reply_id"));
        }
        JSONObject detail = new JSONObject(true);
        detail.put("parent_com", view(store, parent, viewer));
        detail.put("novel_info", novelInfo(store, parent.getString("novel_id")));
        detail.put("reply_list", list);
        return detail;
    }

    /** A chapter's discussion, newest first, paged by last_add_time. */
    private static JSONObject paragraphTalkList(Store store, Request request) throws ApiException {
        long before = request.get("last_add_time").isEmpty() ? 0 : Long.parseLong(request.get("last_add_time"));
        List<JSONObject> all = select(store, c -> request.get("novel_id").equals(c.getString("novel_id"))
                && request.get("order_num").equals(c.getString("order_num")));
        all.sort(Comparator.comparingLong((JSONObject c) -> -c.getLongValue("add_time")));
        JSONObject viewer = viewer(store, request);
        JSONArray list = new JSONArray();
        for (JSONObject comment : all) {
            if ((before == 0 || comment.getLongValue("add_time") < before) && list.size() < PAGE) {
                list.add(view(store, comment, viewer));
            }
        }
        JSONObject talk = new JSONObject(true);
        talk.put("novel_info", novelInfo(store, request.get("novel_id")));
        talk.put("total_num", all.size());
        talk.put("list", list);
        return talk;
    }

    /** A user's own comments on novels (type 1), newest first, paged by last_add_time; no rewards are kept. */
    private static JSONObject userComments(Store store, Request request) {
        long before = request.get("last_add_time").isEmpty() ? 0 : Long.parseLong(request.get("last_add_time"));
        List<JSONObject> all = select(store, c -> "1".equals(request.get("type")) && request.get("personal_id").equals(c.getString("userid"))
                && c.getString("order_num") == null && c.getString("parent_cid") == null);
        all.sort(Comparator.comparingLong((JSONObject c) -> -c.getLongValue("add_time")));
        JSONArray list = new JSONArray();
        for (JSONObject comment : all) {
            JSONObject novel = store.find("novels", "novel_id", comment.getString("novel_id"));
            if (novel != null && (before == 0 || comment.getLongValue("add_time") < before) && list.size() < PAGE) {
                JSONObject entry = view(store, comment, null);
                entry.put("novel_name", novel.getString("name"));
                entry.put("comment_schema", "landevan://comment?id=" + comment.getString("id"));
                list.add(entry);
            }
        }
        JSONObject page = new JSONObject();
        page.put("list", list);
        return page;
    }

    private static JSONObject novelInfo(Store store, String novelId) throws ApiException {
        JSONObject novel = StartPaths.raw(store, novelId);
        JSONObject info = new JSONObject(true);
        info.put("novel_schema", "landevan://book_detail?id=" + novelId);
        info.put("mashow_read_num", novel.getLongValue("read_num"));
        info.put("pic", novel.getString("pic") == null ? "" : novel.getString("pic"));
        info.put("novel_name", novel.getString("name"));
        info.put("author", novel.getString("author"));
        return info;
    }

    /** A stored comment as the app reads it: its writer, like count, liked-by-viewer and replies. */
    private static JSONObject view(Store store, JSONObject comment, JSONObject viewer) {
        JSONObject shown = new JSONObject(true);
        shown.putAll(comment);
        shown.remove("zan_users");
        JSONObject user = store.find("users", "userid", comment.getString("userid"));
        shown.put("user_name", user == null ? "" : user.getString("nickname"));
        shown.put("headimgurl", user == null ? "" : user.getString("headimgurl"));
        shown.put("lv_level", user == null ? 0 : user.getIntValue("lv_level"));
        shown.put("user_level", user == null ? 0 : user.getIntValue("vip_level"));
        shown.put("user_schema", "landevan://personal?id=" + comment.getString("userid"));
        shown.put("zan_num", comment.getIntValue("zan"));
        shown.put("zan", viewer != null && ReaderPaths.list(comment, "zan_users").contains(viewer.getString("userid")) ? 1 : 0);
        shown.put("time_str", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(comment.getLongValue("add_time") * 1000)));
        shown.putIfAbsent("last_reply_time", String.valueOf(comment.getLongValue("add_time")));
        List<JSONObject> replies = select(store, c -> comment.getString("id").equals(c.getString("parent_cid")));
        shown.put("reply_num", replies.size());
        JSONArray first = new JSONArray();
        if (!replies.isEmpty() && comment.getString("parent_cid") == null) {
            first.add(view(store, replies.get(0), viewer));
        }
        shown.put("replys", first);
        return shown;
    }

    private static JSONObject comment(Store store, String id) throws ApiException {
        JSONObject comment = store.find("comments", "id", id);
        if (comment == null) {
            throw new ApiException(ERRNO_NOT_FOUND, "评论不存在");
        }
        return comment;
    }

    /** The logged-in user, or null for a request without a valid session. */
    private static JSONObject viewer(Store store, Request request) {
        try {
            return store.sessionUser(request);
        } catch (ApiException e) {
            return null;
        }
    }

    private static List<JSONObject> select(Store store, java.util.function.Predicate<JSONObject> test) {
        List<JSONObject> found = new ArrayList<>();
        for (Object item : store.data.getJSONArray("comments")) {
            if (test.test((JSONObject) item)) {
                found.add((JSONObject) item);
            }
        }
        return found;
    }
}
