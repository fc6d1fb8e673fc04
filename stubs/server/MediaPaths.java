/*
 * Part of the API server stand-in (see ApiServer): audiobooks (their page and episodes), comic
 * chapters, and the media files they name (placeholder covers and pages drawn in one colour,
 * silent audio). A paid episode or chapter opens when the user has bought it; otherwise the reply
 * asks for login, for a recharge when the balance is short, or for a payment confirmation, and a
 * confirmed (or auto-subscribed) purchase debits the balance. Purchases, auto-subscribe (set by
 * ReaderPaths' /book/consumption_remind too) and the shelf are kept as the other paths keep them.
 */
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import javax.imageio.ImageIO;

import server.ApiServer.ApiException;
import server.ApiServer.Request;

class MediaPaths {

    static final int ERRNO_NOT_FOUND = 20002;
    /** Where the media files are served, outside the signed API. */
    static final String MEDIA = "/media/";

    static void register(ApiServer server) {
        final Store store = server.store;
        server.on("/audiobook/detail", request -> audioBook(server, request));
        server.on("/audiobook/read", request -> episode(server, request, book(store, "audiobooks", request)));
        server.on("/comicbook/read", request -> episode(server, request, book(store, "comics", request)));
    }

    private static JSONObject book(Store store, String list, Request request) throws ApiException {
        JSONObject book = store.find(list, "novel_id", request.get("novel_id"));
        if (book == null) {
            throw new ApiException(ERRNO_NOT_FOUND, "书籍不存在");
        }
        return book;
    }

    /** The audiobook's page: its fields, the other audiobooks as one recommendation block, sharing. */
    private static JSONObject audioBook(ApiServer server, Request request) throws ApiException {
        Store store = server.store;
        JSONObject book = book(store, "audiobooks", request);
        JSONObject reply = new JSONObject();
        String id = book.getString("novel_id");
        reply.put("novel_id", id);
        reply.put("novel_name", book.getString("name"));
        reply.put("author_name", book.getString("author"));
        reply.put("anchor", book.getString("anchor"));
        reply.put("summary", book.getString("summary"));
        reply.put("tag_name", book.getString("tag"));
        reply.put("pic", url(store, book.getString("pic")));
        reply.put("paragraph_num", book.getJSONArray("chapters").size());
        reply.put("in_bookshelf", StartPaths.shelf(store, request).contains(id) ? 1 : 0);
        JSONArray items = new JSONArray();
        synchronized (store) {
            for (Object other : store.data.getJSONArray("audiobooks")) {
                JSONObject item = (JSONObject) other;
                if (!id.equals(item.getString("novel_id"))) {
                    JSONObject shown = new JSONObject();
                    shown.put("name", item.getString("name"));
                    shown.put("cover", url(store, item.getString("pic")));
                    shown.put("tag_name", item.getString("tag"));
                    shown.put("paragraph_num", String.valueOf(item.getJSONArray("chapters").size()));
                    shown.put("link", "landevan://read_audio?id=" + item.getString("novel_id"));
                    items.add(shown);
                }
            }
        }
        if (!items.isEmpty()) {
            JSONObject block = new JSONObject();
            block.put("title", "听了这本的人还在听");
            block.put("items", items);
            reply.put("rec", new JSONArray().fluentAdd(block));
        }
        JSONObject share = new JSONObject();
        share.put("title", book.getString("name"));
        share.put("desc", book.getString("summary"));
        share.put("url", "http://" + server.host() + "/share/" + id);
        share.put("pic", reply.getString("pic"));
        reply.put("share", share);
        return reply;
    }

    /**
     * One episode or comic chapter (order_num, or the first when it is empty) behind its gates:
     * buy=1 confirms a purchase and sets auto-subscribe from consumption_remind (0 = on).
     */
    private static JSONObject episode(ApiServer server, Request request, JSONObject book) throws ApiException {
        Store store = server.store;
        JSONArray chapters = book.getJSONArray("chapters");
        int index = 0;
        while (!request.get("order_num").isEmpty() && index < chapters.size()
                && !request.get("order_num").equals(chapters.getJSONObject(index).getString("order"))) {
            index++;
        }
        if (index == chapters.size()) {
            throw new ApiException(ERRNO_NOT_FOUND, "章节不存在");
        }
        JSONObject chapter = chapters.getJSONObject(index);
        String id = book.getString("novel_id");
        int price = chapter.getIntValue("price");
        JSONObject user = ReaderPaths.optionalUser(store, request);
        boolean open;
        synchronized (store) {
            String key = id + ":" + chapter.getString("order");
            open = price == 0 || (user != null && ReaderPaths.list(user, "purchased").contains(key));
            if (!open && user != null) {
                if ("1".equals(request.get("buy"))) {
                    ReaderPaths.toggle(user, "auto_buy", id, "0".equals(request.get("consumption_remind")));
                }
                if (("1".equals(request.get("buy")) || ReaderPaths.list(user, "auto_buy").contains(id))
                        && user.getIntValue("egold") >= price) {
                    ReaderPaths.debit(store, user, price, book, chapter, null);
                    ReaderPaths.list(user, "purchased").add(key);
                    open = true;
                }
            }
        }
        int balance = user == null ? 0 : user.getIntValue("egold");
        JSONObject reply = new JSONObject();
        reply.put("order_num", chapter.getIntValue("order"));
        reply.put("title", chapter.getString("title"));
        reply.put("before_order_num", index > 0 ? chapters.getJSONObject(index - 1).getIntValue("order") : -1);
        reply.put("next_order_num", index + 1 < chapters.size() ? chapters.getJSONObject(index + 1).getIntValue("order") : -1);
        reply.put("show_pay", !open && (user == null || balance < price) ? 1 : 0);
        reply.put("has_login", user == null ? 0 : 1);
        reply.put("show_consumption_remind", !open && user != null && balance >= price ? 1 : 0);
        reply.put("consumption_remind", user != null && ReaderPaths.list(user, "auto_buy").contains(id) ? 0 : 1);
        reply.put("paragraph_egold", price);
        reply.put("paragraph_cost", price);
        reply.put("egold", balance);
        reply.put("coupon", user == null ? 0 : user.getIntValue("coupon"));
        reply.put("vip_level", user == null ? 0 : user.getIntValue("vip_level"));
        reply.put("nickname", user == null ? "" : user.getString("nickname"));
        reply.put("pay_status_text", price == 0 ? "免费" : open ? "已购" : price + "书豆");
        if (open && chapter.containsKey("audio")) {
            reply.put("audio_url", url(store, chapter.getString("audio")));
        }
        if (open && chapter.containsKey("pages")) {
            JSONArray images = new JSONArray();
            for (Object page : chapter.getJSONArray("pages")) {
                JSONObject image = new JSONObject();
                image.put("image", url(store, (String) page));
                image.put("width", 600);
                image.put("height", 800);
                images.add(image);
            }
            reply.put("images", images);
        }
        return reply;
    }

    /** The URL of a media file, or "" for none. */
    static String url(Store store, String name) {
        return name == null || name.isEmpty() ? "" : "http://" + store.host + MEDIA + name;
    }

    /** A media file: a PNG in one colour taken from its name, or a short silent MP3. */
    static void serveFile(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring(MEDIA.length());
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        if (name.endsWith(".mp3")) {
            // MPEG-1 Layer III frames (128 kbit/s, 44.1 kHz, mono) with zero side info: silence.
            byte[] frame = new byte[417];
            frame[0] = (byte) 0xFF;
            frame[1] = (byte) 0xFB;
            frame[2] = (byte) 0x90;
            frame[3] = (byte) 0xC4;
            for (int i = 0; i < 40; i++) {
                body.write(frame);
            }
        } else {
            BufferedImage image = new BufferedImage(60, 80, BufferedImage.TYPE_INT_RGB);
            Graphics graphics = image.getGraphics();
            graphics.setColor(new Color(0x404040 | (name.hashCode() & 0xBFBFBF)));
            graphics.fillRect(0, 0, 60, 80);
            ImageIO.write(image, "png", body);
        }
        exchange.getResponseHeaders().set("Content-Type", name.endsWith(".mp3") ? "audio/mpeg" : "image/png");
        exchange.sendResponseHeaders(200, body.size());
        try (OutputStream out = exchange.getResponseBody()) {
            body.writeTo(out);
        }
    }
}
