/*
 * Part of the API server stand-in (see ApiServer): the web shell's WeChat login and its WeChat and
 * Alipay orders; the dialogue-novel editor's novels ("dnovels": chapters with their roles and rows),
 * drafts, publishing, uploaded pictures, comments, collections and author pages.
 */
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import com.alibaba.fastjson.JSON;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.URLEncoder;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.imageio.ImageIO;

import server.ApiServer.ApiException;
import server.ApiServer.Request;

class EditorPaths {

    static final int ERRNO_BAD_REQUEST = 30001;
    static final int ERRNO_NOT_FOUND = 30004;
    static final int PAGE_SIZE = 10;
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final String SITE = "http://read.novel-reader.example";
    static final String UPLOADS = "/upload/files/";
    /** The uploaded pictures by name, served back under UPLOADS. */
    static final Map<String, byte[]> uploads = new java.util.concurrent.ConcurrentHashMap<>();

    static void register(ApiServer server) {
        final Store store = server.store;
        server.on("/user/dologin", request -> content("userid", wechatUser(store, request.get("code")).getString("userid")));
        server.on("/pay/unifiedorder", request -> {
            JSONObject order = order(store, request, "wechat");
            JSONObject content = new JSONObject();
            content.put("appid", "wx-stand-in");
            content.put("mch_id", "stand-in-merchant");
            content.put("out_trade_no", order.getString("out_trade_no"));
            // The prepay_id is made here from the trade number, and no request goes to WeChat Pay,
            // which is what issues a real prepay_id for an order; the appid and mch_id are fixed
            // strings that name no merchant account.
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
        registerEditor(server);
    }

    private static void registerEditor(ApiServer server) {
        final Store store = server.store;
        server.on("/upload/user_pic", request -> {
            store.sessionUser(request);
            byte[] bytes = request.files.get("uploadfile");
            BufferedImage image = null;
            try {
                image = bytes == null ? null : ImageIO.read(new ByteArrayInputStream(bytes));
            } catch (IOException e) {
                image = null;
            }
            if (image == null) {
                throw new ApiException(ERRNO_BAD_REQUEST, "请上传图片");
            }
            String name = request.get("type") + "-" + (uploads.size() + 1) + ".png";
            uploads.put(name, bytes);
            JSONObject picture = new JSONObject();
            picture.put("url", "http://" + server.host() + UPLOADS + name);
            picture.put("width", image.getWidth());
            picture.put("height", image.getHeight());
            JSONObject data = new JSONObject();
            data.put("image", picture);
            return data;
        });
        server.on("/book/getParagraph", request -> {
            JSONObject novel = ownNovel(store, request, request.get("novel_id"));
            JSONObject chapter = find(novel.getJSONArray("chapters"), "chapter_id", request.get("chapter_id"));
            JSONArray chapters = novel.getJSONArray("chapters");
            JSONObject data = new JSONObject();
            // A new chapter starts with the roles of the novel's last chapter and no rows.
            data.put("roles", chapter != null ? chapter.get("roles")
                    : chapters.isEmpty() ? new JSONArray() : chapters.getJSONObject(chapters.size() - 1).get("roles"));
            data.put("contents", chapter != null ? chapter.get("contents") : new JSONArray());
            return data;
        });
        server.on("/book/saveDraft", request -> saveChapter(store, request, true));
        server.on("/book/addParagraphToNovel", request -> saveChapter(store, request, false));
        server.on("/book/brief", request -> {
            JSONObject novel = ownNovel(store, request, request.get("novel_id"));
            JSONObject data = new JSONObject();
            data.put("name", novel.getString("name"));
            data.put("intro", novel.getString("intro"));
            data.put("cover", novel.get("cover"));
            return data;
        });
        server.on("/book/act_list", request -> store.data.getJSONArray("dnovel_acts"));
        server.on("/book/publish", request -> {
            JSONObject novel = ownNovel(store, request, request.get("novel_id"));
            String name = request.get("name");
            if (name.isEmpty() || name.length() > 15 || request.get("cover").isEmpty()) {
                throw new ApiException(ERRNO_BAD_REQUEST, "作品名需为1-15字，并上传封面");
            }
            synchronized (store) {
                novel.put("name", name);
                novel.put("intro", request.get("intro"));
                novel.put("cover", JSON.parseObject(request.get("cover")));
                novel.put("act_id", request.get("act_id"));
                novel.put("published", 1);
            }
            return published(novel);
        });
        server.on("/book/getNovelInfo", request -> {
            JSONObject novel = ownNovel(store, request, request.get("dnovel_id"));
            JSONArray chapters = novel.getJSONArray("chapters");
            String id = novel.getString("novel_id");
            JSONObject header = new JSONObject();
            header.put("name", novel.getString("name"));
            header.put("desc", novel.getString("intro"));
            header.put("num", "共<font color=\"#fc6b8a\">" + chapters.size() + "</font>话");
            header.put("read_num", novel.getIntValue("read_num") + "阅读");
            header.put("cover", novel.get("cover"));
            header.put("tags", novel.get("tags"));
            header.put("edit_url", site("/dnovel/edit?id=" + id));
            JSONObject pages = new JSONObject();
            pages.put("total", String.valueOf(chapters.size()));
            JSONArray list = new JSONArray();
            String last = "new".equals(request.get("type")) ? "" : request.get("last_chapter_id");
            for (Object item : page(chapters, "chapter_id", last)) {
                JSONObject row = new JSONObject();
                row.put("chapter_id", ((JSONObject) item).getString("chapter_id"));
                row.put("name", ((JSONObject) item).getString("name"));
                list.add(row);
            }
            pages.put("list", list);
            JSONObject data = new JSONObject();
            data.put("novel", header);
            data.put("pages", pages);
            data.put("route", site("/dnovel/add_chapter?id=" + id));
            return data;
        });
        server.on("/book/delParagraphToNovel", request -> {
            JSONObject novel = ownNovel(store, request, request.get("dnovel_id"));
            synchronized (store) {
                JSONObject chapter = find(novel.getJSONArray("chapters"), "chapter_id", request.get("chapter_id"));
                if (chapter == null) {
                    throw new ApiException(ERRNO_NOT_FOUND, "章节不存在");
                }
                novel.getJSONArray("chapters").remove(chapter);
            }
            return null;
        });
        server.on("/book/comment_list", request -> {
            JSONObject novel = store.find("dnovels", "novel_id", request.get("novel_id"));
            if (novel == null) {
                throw new ApiException(ERRNO_NOT_FOUND, "作品不存在");
            }
            JSONArray mine = new JSONArray();
            synchronized (store) {
                for (Object item : store.data.getJSONArray("comments")) {
                    if (novel.getString("novel_id").equals(((JSONObject) item).getString("novel_id"))) {
                        JSONObject comment = (JSONObject) ((JSONObject) item).clone();
                        JSONObject user = store.find("users", "userid", comment.getString("userid"));
                        comment.put("user_name", user == null ? "" : user.getString("nickname"));
                        comment.put("headimgurl", user == null ? "" : user.getString("headimgurl"));
                        mine.add(0, comment);
                    }
                }
            }
            JSONObject author = store.find("users", "userid", novel.getString("userid"));
            JSONObject data = new JSONObject();
            data.put("name", novel.getString("name"));
            data.put("author", author == null ? "" : author.getString("nickname"));
            data.put("cover", novel.getJSONObject("cover").getJSONObject("image").getString("url"));
            data.put("comments", page(mine, "id", "new".equals(request.get("type")) ? "" : request.get("last_id")));
            return data;
        });
        server.on("/book/collect_list", request -> {
            JSONObject user = store.sessionUser(request);
            List<Object> novels = new ArrayList<>();
            synchronized (store) {
                for (Object item : store.data.getJSONArray("collects")) {
                    JSONObject collect = (JSONObject) item;
                    JSONObject novel = store.find("dnovels", "novel_id", collect.getString("novel_id"));
                    if (user.getString("userid").equals(collect.getString("userid")) && novel != null) {
                        novels.add(novelRow(store, novel));
                    }
                }
            }
            int page = Math.max(1, parseInt(request.get("page")));
            int from = Math.min(novels.size(), (page - 1) * PAGE_SIZE);
            int to = Math.min(novels.size(), from + PAGE_SIZE);
            JSONObject data = new JSONObject();
            data.put("current_page", page);
            data.put("has_next", to < novels.size() ? 1 : 0);
            data.put("list", new JSONArray(novels.subList(from, to)));
            return data;
        });
        server.on("/book/collect_delete", request -> {
            String userId = store.sessionUser(request).getString("userid");
            List<String> ids = java.util.Arrays.asList(request.get("novel_ids").split(","));
            synchronized (store) {
                store.data.getJSONArray("collects").removeIf(item -> userId.equals(((JSONObject) item).getString("userid"))
                        && ids.contains(((JSONObject) item).getString("novel_id")));
            }
            return null;
        });
        server.on("/user/author_page", request -> {
            JSONObject author = store.find("users", "userid", request.get("author"));
            if (author == null) {
                throw new ApiException(ERRNO_NOT_FOUND, "作者不存在");
            }
            JSONArray works = new JSONArray();
            synchronized (store) {
                for (Object item : store.data.getJSONArray("dnovels")) {
                    JSONObject novel = (JSONObject) item;
                    if (author.getString("userid").equals(novel.getString("userid")) && novel.getIntValue("published") == 1) {
                        JSONObject image = new JSONObject();
                        image.put("image", novel.getJSONObject("cover").getJSONObject("image"));
                        JSONObject work = new JSONObject();
                        work.put("id", novel.getString("novel_id"));
                        work.put("type", "1");
                        work.put("link", site("/dnovel/" + novel.getString("novel_id")));
                        work.put("images", image);
                        works.add(work);
                    }
                }
            }
            JSONObject shown = new JSONObject();
            shown.put("name", author.getString("nickname"));
            shown.put("avatar", author.getString("headimgurl"));
            JSONObject book = new JSONObject();
            book.put("total", works.size());
            book.put("list", page(works, "id", request.get("last_id")));
            JSONObject content = new JSONObject();
            content.put("author", shown);
            content.put("book", book);
            JSONObject data = new JSONObject();
            data.put("content", content);
            return data;
        });
    }

    /** An uploaded picture, as it was uploaded. */
    static void serveUpload(com.sun.net.httpserver.HttpExchange exchange) throws IOException {
        byte[] body = uploads.get(exchange.getRequestURI().getPath().substring(UPLOADS.length()));
        exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
        try (java.io.OutputStream out = exchange.getResponseBody()) {
            if (body != null) {
                out.write(body);
            }
        }
    }

    /**
     * Keeps a chapter's roles and rows: in the novel named (a new, unpublished one for none), in
     * the chapter named, or else in the chapter of this uuid, made when new. Publishing a chapter
     * needs five rows; a published novel answers with what sharing it copies.
     */
    private static JSONObject saveChapter(Store store, Request request, boolean draft) throws ApiException {
        JSONObject user = store.sessionUser(request);
        JSONArray contents = JSON.parseArray(request.get("contents"));
        if (!draft && (contents == null || contents.size() < 5)) {
            throw new ApiException(ERRNO_BAD_REQUEST, "内容不得少于5条");
        }
        synchronized (store) {
            JSONObject novel;
            if (request.get("novel_id").isEmpty()) {
                JSONArray novels = store.data.getJSONArray("dnovels");
                novel = new JSONObject();
                novel.put("novel_id", "d" + (novels.size() + 1));
                novel.put("userid", user.getString("userid"));
                novel.put("name", "");
                novel.put("intro", "");
                novel.put("cover", JSON.parseObject("{\"image\":{\"url\":\"\"}}"));
                novel.put("tags", new JSONArray());
                novel.put("published", 0);
                novel.put("chapters", new JSONArray());
                novels.add(novel);
            } else {
                novel = ownNovel(store, request, request.get("novel_id"));
            }
            JSONArray chapters = novel.getJSONArray("chapters");
            JSONObject chapter = find(chapters, "chapter_id", request.get("chapter_id"));
            if (chapter == null && !request.get("uuid").isEmpty()) {
                chapter = find(chapters, "uuid", request.get("uuid"));
            }
            if (chapter == null) {
                chapter = new JSONObject();
                chapter.put("chapter_id", String.valueOf(1000 * (store.data.getJSONArray("dnovels").indexOf(novel) + 1) + chapters.size() + 1));
                chapter.put("uuid", request.get("uuid"));
                chapter.put("name", "第" + (chapters.size() + 1) + "话");
                chapters.add(chapter);
            }
            chapter.put("roles", JSON.parseArray(request.get("roles")));
            chapter.put("contents", contents == null ? new JSONArray() : contents);
            chapter.put("draft", draft ? 1 : 0);
            JSONObject data = novel.getIntValue("published") == 1 ? published(novel) : new JSONObject();
            data.put("novel_id", novel.getString("novel_id"));
            data.put("chapter_id", chapter.getString("chapter_id"));
            return data;
        }
    }

    /** The session user's novel of this id. */
    private static JSONObject ownNovel(Store store, Request request, String novelId) throws ApiException {
        JSONObject user = store.sessionUser(request);
        JSONObject novel = store.find("dnovels", "novel_id", novelId);
        if (novel == null || !user.getString("userid").equals(novel.getString("userid"))) {
            throw new ApiException(ERRNO_NOT_FOUND, "作品不存在");
        }
        return novel;
    }

    private static JSONObject published(JSONObject novel) {
        JSONObject share = new JSONObject();
        share.put("copy_text", "《" + novel.getString("name") + "》" + SITE + "/dnovel/" + novel.getString("novel_id"));
        share.put("title", novel.getString("name"));
        share.put("desc", novel.getString("intro"));
        share.put("url", SITE + "/dnovel/" + novel.getString("novel_id"));
        JSONObject data = new JSONObject();
        data.put("novel_id", novel.getString("novel_id"));
        data.put("share", share);
        return data;
    }

    private static JSONObject novelRow(Store store, JSONObject novel) {
        JSONObject author = store.find("users", "userid", novel.getString("userid"));
        JSONObject row = new JSONObject();
        row.put("id", novel.getString("novel_id"));
        row.put("novel_id", novel.getString("novel_id"));
        row.put("url", site("/dnovel/" + novel.getString("novel_id")));
        row.put("name", novel.getString("name"));
        row.put("desc", novel.getString("intro"));
        row.put("cover", novel.get("cover"));
        row.put("tags", novel.get("tags"));
        row.put("author_name", author == null ? "" : author.getString("nickname"));
        row.put("author_head", author == null ? "" : author.getString("headimgurl"));
        row.put("author_url", site("/author/" + novel.getString("userid")));
        row.put("read_num", novel.getIntValue("read_num") + "阅读");
        return row;
    }

    /** The first item of list whose key field equals value, or null. */
    private static JSONObject find(JSONArray list, String key, String value) {
        for (Object item : list) {
            if (!value.isEmpty() && value.equals(((JSONObject) item).getString(key))) {
                return (JSONObject) item;
            }
        }
        return null;
    }

    /** The PAGE_SIZE items after the one whose key field is lastId (from the start for none). */
    private static JSONArray page(JSONArray list, String key, String lastId) {
        int from = 0;
        for (int i = 0; i < list.size() && !lastId.isEmpty(); i++) {
            if (lastId.equals(list.getJSONObject(i).getString(key))) {
                from = i + 1;
            }
        }
        return new JSONArray(new ArrayList<>(list.subList(Math.min(from, list.size()), Math.min(from + PAGE_SIZE, list.size()))));
    }

    /** A page of the app's site, as the app's h5 link. */
    private static String site(String path) {
        try {
            return "landevan://h5?url=" + URLEncoder.encode(SITE + path, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static int parseInt(String text) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return 0;
        }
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
        int amount = parseInt(request.get("amount"));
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
