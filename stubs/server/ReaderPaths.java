/*
 * Part of the API server stand-in (see ApiServer): the reader's paths. A book's detail and
 * catalog, its chapters with the gates the server decides (login, charge, buy), purchases of a
 * chapter, of chapters to download and of the whole book (debited from the user's egold and
 * kept in the consumption records), the auto-buy and update-reminder switches, bookmarks, the
 * reader's buttons and pop-ups, and the reader's small side requests.
 */
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import server.ApiServer.ApiException;
import server.ApiServer.Request;

class ReaderPaths {

    static final int ERRNO_NOT_FOUND = 20002;
    static final int ERRNO_BALANCE = 20005;
    /** The order sent for "no previous / no next chapter". */
    static final int NONE = -2;

    static void register(ApiServer server) {
        final Store store = server.store;
        server.on("/Book/detail_v2", request -> {
            synchronized (store) {
                return detail(store, request);
            }
        });
        server.on("/Paragraphs/lists", request -> {
            synchronized (store) {
                return catalog(store, request);
            }
        });
        server.on("/book/read", request -> {
            synchronized (store) {
                return read(store, request);
            }
        });
        server.on("/book/actual_read", request -> {
            synchronized (store) {
                return readConfig(store, request);
            }
        });
        server.on("/book/buy_book", request -> {
            synchronized (store) {
                return buyBook(store, request);
            }
        });
        server.on("/book/consumption_remind", request -> {
            synchronized (store) {
                toggle(user(store, request), "auto_buy", request.get("novel_id"), "0".equals(request.get("consumption_remind")));
                return null;
            }
        });
        server.on("/bookmark/add", request -> {
            synchronized (store) {
                return addBookmark(store, request);
            }
        });
        server.on("/bookmark/lists", request -> {
            synchronized (store) {
                return bookmarks(store, request);
            }
        });
        server.on("/bookmark/delete", request -> {
            synchronized (store) {
                JSONObject user = user(store, request);
                store.data.getJSONArray("bookmarks").removeIf(item -> ((JSONObject) item).getString("id").equals(request.get("id"))
                        && ((JSONObject) item).getString("userid").equals(user.getString("userid")));
                return null;
            }
        });
        server.on("/Comment/paragraph_talk", request -> {
            synchronized (store) {
                return paragraphTalk(store, request);
            }
        });
        server.on("/recommend/bottom_adv", request -> JSONObject.parseObject("{\"bottom_adv\":{\"list\":[]}}"));
        server.on("/download/analytics_init", request -> {
            synchronized (store) {
                return downloadInit(store, request);
            }
        });
        server.on("/download/analytics", request -> {
            synchronized (store) {
                return downloadCount(store, request);
            }
        });
        server.on("/download/download_init", request -> {
            synchronized (store) {
                return downloadBuy(store, request);
            }
        });
        server.on("/download/dodownload", request -> {
            synchronized (store) {
                return download(store, request);
            }
        });
    }

    private static JSONObject novel(Store store, Request request) throws ApiException {
        return StartPaths.raw(store, request.get("novel_id"));
    }

    private static JSONObject chapter(JSONObject novel, int order) throws ApiException {
        for (Object item : novel.getJSONArray("chapters")) {
            if (((JSONObject) item).getIntValue("order") == order) {
                return (JSONObject) item;
            }
        }
        throw new ApiException(ERRNO_NOT_FOUND, "章节不存在");
    }

    /** The user of a logged-in request, or null for a request with no session. */
    static JSONObject optionalUser(Store store, Request request) {
        try {
            return request.get("token").isEmpty() ? null : store.sessionUser(request);
        } catch (ApiException e) {
            return null;
        }
    }

    private static JSONObject user(Store store, Request request) throws ApiException {
        return store.sessionUser(request);
    }

    static JSONArray list(JSONObject owner, String key) {
        if (owner.getJSONArray(key) == null) {
            owner.put(key, new JSONArray());
        }
        return owner.getJSONArray(key);
    }

    static void toggle(JSONObject user, String key, String value, boolean on) {
        JSONArray values = list(user, key);
        values.remove(value);
        if (on) {
            values.add(value);
        }
    }

    private static boolean bought(JSONObject user, JSONObject novel, JSONObject chapter) {
        return chapter.getIntValue("price") == 0
                || user != null && list(user, "purchased").contains(novel.getString("novel_id") + ":" + chapter.getIntValue("order"));
    }

    /**
     * Debits price from the user's egold and records it in the store's purchases, which the
     * consumption records list: the book, its chapter (or none) and what was bought (null: the
     * chapter's title).
     */
    static void debit(Store store, JSONObject user, int price, JSONObject book, JSONObject chapter, String title) throws ApiException {
        if (user.getIntValue("egold") < price) {
            throw new ApiException(ERRNO_BALANCE, "余额不足");
        }
        user.put("egold", user.getIntValue("egold") - price);
        if (price == 0) {
            return;
        }
        JSONArray purchases = list(store.data, "purchases");
        JSONObject record = new JSONObject();
        record.put("id", purchases.size() + 1);
        record.put("userid", user.getString("userid"));
        record.put("novel_id", book.getLongValue("novel_id"));
        record.put("paragraph_id", chapter == null ? 0 : chapter.getLongValue("id"));
        record.put("novel_name", book.getString("name"));
        record.put("pic", book.getOrDefault("pic", ""));
        record.put("title", title == null ? chapter.getString("title") : title);
        record.put("egold", "<font color='#ef3a3a'>-" + price + "书豆</font>");
        record.put("add_time", System.currentTimeMillis() / 1000);
        purchases.add(record);
    }

    /** The user's VIP discount on chapters, in tenths (8 is 20% off), from the reader's data; 0 for none. */
    private static float discount(Store store, JSONObject user) {
        return user == null ? 0 : store.data.getJSONObject("vip_discounts").getFloatValue(user.getString("vip_level"));
    }

    private static int discounted(float discount, int price) {
        return discount > 0 ? Math.round(price * discount / 10) : price;
    }

    private static String payStatus(JSONObject user, JSONObject novel, JSONObject chapter) {
        if (chapter.getIntValue("price") == 0) {
            return "免费";
        }
        return bought(user, novel, chapter) ? "已购" : chapter.getIntValue("price") + "书豆";
    }

    private static int neighbour(JSONObject novel, int order, int step) {
        JSONArray chapters = novel.getJSONArray("chapters");
        for (int i = 0; i < chapters.size(); i++) {
            if (chapters.getJSONObject(i).getIntValue("order") == order) {
                int at = i + step;
                return at < 0 || at >= chapters.size() ? NONE : chapters.getJSONObject(at).getIntValue("order");
            }
        }
        return NONE;
    }

    private static JSONObject detail(Store store, Request request) throws ApiException {
        JSONObject novel = novel(store, request);
        JSONObject user = optionalUser(store, request);
        JSONObject detail = new JSONObject();
        detail.put("novel_id", novel.getString("novel_id"));
        detail.put("novel_name", novel.getString("name"));
        detail.put("author_name", novel.getString("author"));
        detail.put("tag_name", novel.getString("tag"));
        detail.put("summary", novel.getString("summary"));
        detail.put("pic", MediaPaths.url(store, novel.getString("pic")));
        for (String key : new String[]{"read_num", "score", "copyright"}) {
            if (novel.containsKey(key)) {
                detail.put(key, novel.get(key));
            }
        }
        detail.put("is_done", novel.getIntValue("is_done"));
        detail.put("paragraph_num", novel.getJSONArray("chapters").size());
        detail.put("whole_book_price", String.valueOf(novel.getIntValue("whole_book_price")));
        detail.put("in_bookshelf", user != null && StartPaths.shelf(store, request).contains(novel.getString("novel_id")) ? 1 : 0);
        JSONObject remind = user == null ? null : AccountCentrePaths.reminder(store, user.getString("userid"), novel.getString("novel_id"));
        // status 0 is a reminder that is on (AccountCentrePaths keeps them).
        detail.put("open_remind", remind != null && remind.getIntValue("status") == 0 ? 1 : 0);
        JSONObject share = new JSONObject();
        share.put("title", novel.getString("name"));
        share.put("desc", novel.getString("summary"));
        share.put("url", "https://example.com/book/" + novel.getString("novel_id"));
        detail.put("share", share);
        return detail;
    }

    /** A page of the catalog: type=new from the first chapter, type=next after last_order_num. */
    private static JSONArray catalog(Store store, Request request) throws ApiException {
        JSONObject novel = novel(store, request);
        JSONObject user = optionalUser(store, request);
        int after = "next".equals(request.get("type")) ? Integer.parseInt(request.get("last_order_num")) : Integer.MIN_VALUE;
        int pageSize = request.get("rn").isEmpty() ? 1000 : Integer.parseInt(request.get("rn"));
        JSONArray page = new JSONArray();
        for (Object item : novel.getJSONArray("chapters")) {
            JSONObject chapter = (JSONObject) item;
            if (chapter.getIntValue("order") > after && page.size() < pageSize) {
                JSONObject entry = new JSONObject();
                entry.put("order_num", chapter.getIntValue("order"));
                entry.put("title", chapter.getString("title"));
                entry.put("update_time", chapter.getLongValue("update_time"));
                entry.put("pay_status_text", payStatus(user, novel, chapter));
                page.add(entry);
            }
        }
        return page;
    }

    /**
     * A chapter, or its gate: logged out → show_pay with has_login 0; bought or free → the text;
     * buy=1 or auto-buy with enough egold → debited, then the text; enough egold → the buy gate
     * (show_consumption_remind); else the charge gate (show_pay, has_login 1). A gate carries only
     * the first paragraph.
     */
    private static JSONObject read(Store store, Request request) throws ApiException {
        JSONObject novel = novel(store, request);
        JSONObject chapter = chapter(novel, Integer.parseInt(request.get("order_num")));
        JSONObject user = optionalUser(store, request);
        String novelId = novel.getString("novel_id");
        int price = chapter.getIntValue("price");
        boolean wholeBook = novel.getIntValue("is_entire_purchase") == 1;
        if (user != null && !"1".equals(request.get("preload")) && !request.get("consumption_remind").isEmpty()) {
            toggle(user, "auto_buy", novelId, "0".equals(request.get("consumption_remind")));
        }
        boolean autoBuy = user != null && list(user, "auto_buy").contains(novelId);
        float discount = discount(store, user);
        int cost = discounted(discount, price);
        boolean enough = user != null && user.getIntValue("egold") >= (wholeBook ? novel.getIntValue("whole_book_price") : cost);
        if (user != null && !wholeBook && !bought(user, novel, chapter) && enough
                && ("1".equals(request.get("buy")) || autoBuy) && !"1".equals(request.get("preload"))) {
            debit(store, user, cost, novel, chapter, null);
            list(user, "purchased").add(novelId + ":" + chapter.getIntValue("order"));
        }
        JSONObject read = chapterJson(novel, chapter, user);
        read.put("has_login", user == null ? 0 : 1);
        read.put("consumption_remind", autoBuy ? 0 : 1);
        read.put("is_entire_purchase", novel.getIntValue("is_entire_purchase"));
        read.put("whole_book_price", novel.getIntValue("whole_book_price"));
        read.put("is_show_remind", wholeBook && !bought(user, novel, chapter) ? 1 : 0);
        read.put("paragraph_cost", price);
        read.put("paragraph_egold", cost);
        read.put("has_discount", discount > 0 ? 1 : 0);
        read.put("discount", discount);
        read.put("is_enough", enough ? 1 : 0);
        if (user != null) {
            read.put("nickname", user.getString("nickname"));
            read.put("vip_level", user.getIntValue("vip_level"));
            read.put("egold", user.getIntValue("egold"));
            read.put("coupon", user.getIntValue("coupon"));
        }
        if (!bought(user, novel, chapter)) {
            read.put(enough ? "show_consumption_remind" : "show_pay", 1);
            read.put("can_cache", 0);
            JSONArray preview = new JSONArray();
            preview.add(read.getJSONArray("content").get(0));
            read.put("content", preview);
        }
        return read;
    }

    private static JSONObject chapterJson(JSONObject novel, JSONObject chapter, JSONObject user) {
        int order = chapter.getIntValue("order");
        JSONObject read = new JSONObject();
        read.put("order_num", order);
        read.put("title", chapter.getString("title"));
        JSONArray content = new JSONArray();
        for (String paragraph : chapter.getString("content").split("\n")) {
            content.add(paragraph);
        }
        read.put("content", content);
        read.put("word_num", chapter.getString("content").length());
        read.put("before_order_num", neighbour(novel, order, -1));
        read.put("next_order_num", neighbour(novel, order, 1));
        read.put("update_time", chapter.getLongValue("update_time"));
        read.put("can_cache", 1);
        read.put("pay_status_text", payStatus(user, novel, chapter));
        return read;
    }

    private static JSONObject readConfig(Store store, Request request) throws ApiException {
        JSONObject novel = novel(store, request);
        JSONObject user = optionalUser(store, request);
        int order = Integer.parseInt(request.get("order_num"));
        JSONObject config = new JSONObject();
        config.put("before_order_num", neighbour(novel, order, -1));
        config.put("next_order_num", neighbour(novel, order, 1));
        for (String key : new String[]{"before_order_num", "next_order_num"}) {
            int neighbour = config.getIntValue(key);
            config.put(key + "_utime", neighbour == NONE ? 0 : chapter(novel, neighbour).getLongValue("update_time"));
        }
        config.put("order_num_utime", chapter(novel, order).getLongValue("update_time"));
        config.put("consumption_remind", user != null && list(user, "auto_buy").contains(novel.getString("novel_id")) ? 0 : 1);
        JSONObject reader = store.data.getJSONObject("reader");
        for (String key : new String[]{"show_down_btn", "show_listen_btn", "show_auto_read_btn"}) {
            config.put(key, reader.getBooleanValue(key));
        }
        for (Object item : reader.getJSONArray("pops")) {
            JSONObject pop = (JSONObject) item;
            if (novel.getString("novel_id").equals(pop.getString("novel_id")) && order == pop.getIntValue("order_num")) {
                addPops(store, novel, user, pop, config);
            }
        }
        return config;
    }

    /**
     * The reader data's pop-ups at a chapter: the daily one once a day to a logged-in user, the
     * free one with the store's free books, the whole-book offer at the price /book/buy_book
     * debits to a logged-in user who has not bought the whole book.
     */
    private static void addPops(Store store, JSONObject novel, JSONObject user, JSONObject pop, JSONObject config) {
        String today = java.time.LocalDate.now().toString();
        if (pop.containsKey("daily_pop") && user != null && !today.equals(user.getString("daily_pop_day"))) {
            user.put("daily_pop_day", today);
            config.put("daily_pop", pop.get("daily_pop"));
        }
        if (pop.containsKey("free_pop")) {
            JSONObject free = (JSONObject) pop.getJSONObject("free_pop").clone();
            JSONArray books = new JSONArray();
            for (Object item : store.data.getJSONArray("novels")) {
                JSONObject other = (JSONObject) item;
                if (!other.getString("novel_id").equals(novel.getString("novel_id")) && cost(other.getJSONArray("chapters")) == 0) {
                    JSONObject book = new JSONObject();
                    book.put("pic", other.getOrDefault("pic", ""));
                    book.put("name", other.getString("name"));
                    book.put("schema", "landevan://read_book?id=" + other.getString("novel_id"));
                    book.put("btn_name", "免费阅读");
                    books.add(book);
                }
            }
            free.put("list", books);
            config.put("free_pop", free);
        }
        boolean allBought = true;
        for (Object item : novel.getJSONArray("chapters")) {
            allBought &= bought(user, novel, (JSONObject) item);
        }
        if (pop.containsKey("book_buy_pop") && user != null && !allBought) {
            JSONObject offer = (JSONObject) pop.getJSONObject("book_buy_pop").clone();
            offer.put("egold", novel.getIntValue("whole_book_price") + "书豆");
            offer.put("origin_prize", "原价" + novel.getIntValue("whole_book_price") + "书豆");
            config.put("book_buy_pop", offer);
        }
    }

    /** The whole book bought at once: its price debited and every chapter marked bought. */
    private static Object buyBook(Store store, Request request) throws ApiException {
        JSONObject novel = novel(store, request);
        JSONObject user = user(store, request);
        debit(store, user, novel.getIntValue("whole_book_price"), novel, null, "全本购买");
        for (Object item : novel.getJSONArray("chapters")) {
            String key = novel.getString("novel_id") + ":" + ((JSONObject) item).getIntValue("order");
            if (!list(user, "purchased").contains(key)) {
                list(user, "purchased").add(key);
            }
        }
        return null;
    }

    private static Object addBookmark(Store store, Request request) throws ApiException {
        JSONObject user = user(store, request);
        JSONObject novel = novel(store, request);
        int order = Integer.parseInt(request.get("order_num"));
        JSONArray bookmarks = list(store.data, "bookmarks");
        int id = 1;
        for (Object item : bookmarks) {
            id = Math.max(id, ((JSONObject) item).getIntValue("id") + 1);
        }
        JSONObject bookmark = new JSONObject();
        bookmark.put("id", String.valueOf(id));
        bookmark.put("userid", user.getString("userid"));
        bookmark.put("novel_id", novel.getString("novel_id"));
        bookmark.put("order_num", order);
        bookmark.put("title", chapter(novel, order).getString("title"));
        bookmark.put("schedule", Float.parseFloat(request.get("schedule")));
        bookmark.put("snap", request.get("snap"));
        bookmark.put("ctime", System.currentTimeMillis() / 1000);
        bookmarks.add(bookmark);
        return null;
    }

    /**
     * The user's bookmarks of a novel, newest first, after last_id when it is not 0; none for a
     * reader who is not logged in (the reader asks for them either way).
     */
    private static JSONObject bookmarks(Store store, Request request) {
        JSONObject user = optionalUser(store, request);
        int lastId = request.get("last_id").isEmpty() ? 0 : Integer.parseInt(request.get("last_id"));
        JSONArray list = new JSONArray();
        for (Object item : list(store.data, "bookmarks")) {
            JSONObject bookmark = (JSONObject) item;
            if (user != null && bookmark.getString("userid").equals(user.getString("userid"))
                    && bookmark.getString("novel_id").equals(request.get("novel_id"))
                    && (lastId == 0 || bookmark.getIntValue("id") < lastId)) {
                list.add(0, bookmark);
            }
        }
        JSONObject page = new JSONObject();
        page.put("list", list);
        return page;
    }

    private static JSONObject paragraphTalk(Store store, Request request) {
        JSONArray talk = new JSONArray();
        for (Object item : list(store.data, "comments")) {
            JSONObject comment = (JSONObject) item;
            if (request.get("novel_id").equals(comment.getString("novel_id")) && request.get("order_num").equals(comment.getString("order_num"))) {
                talk.add(comment);
            }
        }
        JSONObject pTalk = new JSONObject();
        pTalk.put("total_num", talk.size());
        pTalk.put("list", talk);
        JSONObject result = new JSONObject();
        result.put("p_talk", pTalk);
        result.put("rec", new JSONArray());
        return result;
    }

    /** The chapters from order_num on, at most count of them, that the user has not bought. */
    private static JSONArray toBuy(JSONObject novel, JSONObject user, int fromOrder, int count, JSONArray all) {
        JSONArray unbought = new JSONArray();
        for (Object item : novel.getJSONArray("chapters")) {
            JSONObject chapter = (JSONObject) item;
            if (chapter.getIntValue("order") >= fromOrder && all.size() < count) {
                all.add(chapter.getIntValue("order"));
                if (!bought(user, novel, chapter)) {
                    unbought.add(chapter);
                }
            }
        }
        return unbought;
    }

    private static int cost(JSONArray chapters) {
        int cost = 0;
        for (Object item : chapters) {
            cost += ((JSONObject) item).getIntValue("price");
        }
        return cost;
    }

    private static JSONObject downloadInit(Store store, Request request) throws ApiException {
        JSONObject novel = novel(store, request);
        JSONObject user = user(store, request);
        int available = 0;
        for (Object item : novel.getJSONArray("chapters")) {
            available += ((JSONObject) item).getIntValue("order") >= Integer.parseInt(request.get("order_num")) ? 1 : 0;
        }
        JSONObject init = new JSONObject();
        init.put("download_paragraph_cnt", available);
        init.put("user_level", String.valueOf(user.getIntValue("vip_level")));
        init.put("remaining_sum_text", "余额：" + user.getIntValue("egold") + "书豆");
        init.put("regulation_text", "下载的章节可在无网络时阅读。");
        init.put("download_default_num", Math.min(10, available));
        JSONArray types = new JSONArray();
        types.add(Math.min(10, available));
        types.add(available);
        init.put("download_type_list", types);
        return init;
    }

    private static JSONObject downloadCount(Store store, Request request) throws ApiException {
        JSONObject novel = novel(store, request);
        JSONObject user = user(store, request);
        JSONArray all = new JSONArray();
        JSONArray unbought = toBuy(novel, user, Integer.parseInt(request.get("order_num")), Integer.parseInt(request.get("download_num")), all);
        int cost = cost(unbought);
        JSONObject count = new JSONObject();
        count.put("download_paragraph_cnt", all.size());
        count.put("download_paragraph_pay_cnt", unbought.size());
        count.put("download_paragraph_text", "共" + all.size() + "章");
        count.put("discount_cnt_cost", cost + "书豆");
        count.put("origin_cnt_cost", cost + "书豆");
        count.put("remaining_sum_text", "余额：" + user.getIntValue("egold") + "书豆");
        count.put("show_pay", cost > user.getIntValue("egold") ? 1 : 0);
        return count;
    }

    /** Buys the chapters asked for, or says that more egold is needed. */
    private static JSONObject downloadBuy(Store store, Request request) throws ApiException {
        JSONObject novel = novel(store, request);
        JSONObject user = user(store, request);
        JSONArray all = new JSONArray();
        JSONArray unbought = toBuy(novel, user, Integer.parseInt(request.get("order_num")), Integer.parseInt(request.get("download_num")), all);
        JSONObject charging = new JSONObject();
        if (cost(unbought) > user.getIntValue("egold")) {
            charging.put("show_pay", 1);
        } else {
            debit(store, user, cost(unbought), novel, null, "下载" + unbought.size() + "章");
            for (Object item : unbought) {
                list(user, "purchased").add(novel.getString("novel_id") + ":" + ((JSONObject) item).getIntValue("order"));
            }
            charging.put("list", all);
            charging.put("purchase_num", unbought.size());
        }
        charging.put("remaining_sum_text", "余额：" + user.getIntValue("egold") + "书豆");
        return charging;
    }

    private static JSONObject download(Store store, Request request) throws ApiException {
        JSONObject novel = novel(store, request);
        JSONObject user = user(store, request);
        JSONObject chapter = chapter(novel, Integer.parseInt(request.get("order_num")));
        if (!bought(user, novel, chapter)) {
            throw new ApiException(ERRNO_BALANCE, "章节未购买");
        }
        return chapterJson(novel, chapter, user);
    }
}
