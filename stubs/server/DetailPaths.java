/*
 * Stand-in server paths of the detail area (book detail, rewards, read-through): the detail's
 * reading link (and no read position: the server keeps none), video, hot comments, newest chapter,
 * reward ranking and recommend blocks, the recommend "change" and the recommended books of other
 * screens, rewards debited from the user's egold, and the read-through page. Rewards are kept in
 * the store's "rewards".
 */
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import server.ApiServer.ApiException;
import server.ApiServer.Request;

final class DetailPaths {

    /** Books a template 2 block shows per page. */
    static final int PAGE = 4;

    private DetailPaths() {
    }

    /** Registered after ReaderPaths: the detail it serves gets this area's parts added. */
    static void register(ApiServer server) {
        Store store = server.store;
        ApiServer.Handler detail = server.handler("/Book/detail_v2");
        server.on("/Book/detail_v2", request -> {
            JSONObject info = (JSONObject) detail.handle(request);
            synchronized (store) {
                return addDetailParts(store, info, request);
            }
        });
        server.on("/recommend/book_switch", request -> {
            synchronized (store) {
                JSONObject novel = StartPaths.raw(store, request.get("novel_id"));
                // The app sends the page it shows (pn, from 1); the change brings the next one.
                return othersBlock(store, novel, Integer.parseInt(request.get("pn")) + 1);
            }
        });
        server.on("/recommend/book", request -> {
            synchronized (store) {
                JSONObject novel = request.get("novel_id").isEmpty() ? new JSONObject() : StartPaths.raw(store, request.get("novel_id"));
                JSONObject reply = new JSONObject();
                JSONObject block = othersBlock(store, novel, 1);
                block.put("title", novel.isEmpty() ? "大家都在看" : block.getString("title"));
                reply.put("rec", new JSONArray().fluentAdd(block));
                return reply;
            }
        });
        server.on("/reward/add", request -> {
            synchronized (store) {
                return addReward(store, request);
            }
        });
        server.on("/Recommend/readThrough", request -> {
            synchronized (store) {
                return readThrough(store, request);
            }
        });
    }

    private static JSONObject addDetailParts(Store store, JSONObject info, Request request) throws ApiException {
        JSONObject novel = StartPaths.raw(store, info.getString("novel_id"));
        JSONObject video = novel.getJSONObject("video");
        if (video != null) {
            JSONObject videoInfo = new JSONObject();
            videoInfo.put("link", MediaPaths.url(store, video.getString("link")));
            videoInfo.put("pic", MediaPaths.url(store, video.getString("pic")));
            info.put("video_info", videoInfo);
        }
        JSONArray hot = CommentPaths.bookComments(store, request, CommentPaths.HOT);
        info.put("hot_comments", hot.subList(0, Math.min(3, hot.size())));
        info.put("link", "landevan://read_book?id=" + info.getString("novel_id"));
        info.putIfAbsent("last_read_order_num", -1);
        JSONArray chapters = novel.getJSONArray("chapters");
        if (!chapters.isEmpty()) {
            JSONObject last = chapters.getJSONObject(chapters.size() - 1);
            JSONObject newest = new JSONObject();
            newest.put("order_num", last.getIntValue("order"));
            newest.put("title", last.getString("title"));
            info.put("newest_paragraph", newest);
        }
        info.put("reward_ranking", rewardRanking(store, info.getString("novel_id")));
        JSONArray blocks = new JSONArray();
        JSONObject authorBlock = block(1, "作者的其他作品", false, books(store, novel, true));
        if (!authorBlock.getJSONArray("items").isEmpty()) {
            blocks.add(authorBlock);
        }
        blocks.add(othersBlock(store, novel, 1));
        info.put("rec", blocks);
        return info;
    }

    /** The top three users by the sum of their rewards to the novel. */
    private static JSONObject rewardRanking(Store store, String novelId) {
        Map<String, Integer> sums = new LinkedHashMap<>();
        for (Object item : ReaderPaths.list(store.data, "rewards")) {
            JSONObject reward = (JSONObject) item;
            if (novelId.equals(reward.getString("novel_id"))) {
                sums.merge(reward.getString("userid"), reward.getIntValue("amount"), Integer::sum);
            }
        }
        List<Map.Entry<String, Integer>> ranked = new ArrayList<>(sums.entrySet());
        ranked.sort((a, b) -> b.getValue() - a.getValue());
        JSONArray users = new JSONArray();
        for (Map.Entry<String, Integer> entry : ranked.subList(0, Math.min(3, ranked.size()))) {
            JSONObject user = store.find("users", "userid", entry.getKey());
            JSONObject row = new JSONObject();
            row.put("headimgurl", user.getString("headimgurl"));
            row.put("user_name", user.getString("nickname"));
            row.put("gold_reward", entry.getValue());
            users.add(row);
        }
        JSONObject ranking = new JSONObject();
        ranking.put("list", users);
        return ranking;
    }

    /** Page pn (from 1, wrapping round) of the other novels, as a template 2 block with "change". */
    private static JSONObject othersBlock(Store store, JSONObject novel, int pn) {
        JSONArray all = books(store, novel, false);
        JSONArray page = new JSONArray();
        int start = all.isEmpty() ? 0 : (pn - 1) * PAGE % all.size();
        for (int i = 0; i < Math.min(PAGE, all.size()); i++) {
            page.add(all.get((start + i) % all.size()));
        }
        return block(2, "看过本书的人还在看", all.size() > PAGE, page);
    }

    private static JSONObject block(int template, String title, boolean switchOn, JSONArray items) {
        JSONObject block = new JSONObject();
        block.put("loc", template);
        block.put("template", template);
        block.put("title", title);
        block.put("switch_on", switchOn);
        block.put("items", items);
        return block;
    }

    /** The store's other novels as recommend items: by the same author, or all of them. */
    private static JSONArray books(Store store, JSONObject novel, boolean sameAuthor) {
        JSONArray items = new JSONArray();
        for (Object item : ReaderPaths.list(store.data, "novels")) {
            JSONObject other = (JSONObject) item;
            if (other.getString("novel_id").equals(novel.getString("novel_id"))
                    || sameAuthor && !other.getString("author").equals(novel.getString("author"))) {
                continue;
            }
            JSONObject book = new JSONObject();
            book.put("name", other.getString("name"));
            book.put("cover", other.getString("pic"));
            book.put("author", other.getString("author"));
            book.put("tag_name", other.getString("tag"));
            book.put("reason", other.getString("tag"));
            book.put("abs", other.getString("summary"));
            book.put("link", "landevan://book_detail?id=" + other.getString("novel_id"));
            items.add(book);
        }
        return items;
    }

    /** Debits the amount from the user's egold and records the reward. */
    private static JSONObject addReward(Store store, Request request) throws ApiException {
        JSONObject user = store.sessionUser(request);
        JSONObject novel = StartPaths.raw(store, request.get("novel_id"));
        int amount = Integer.parseInt(request.get("amount"));
        ReaderPaths.debit(store, user, amount, novel, null, "打赏");
        JSONArray rewards = ReaderPaths.list(store.data, "rewards");
        JSONObject reward = new JSONObject();
        reward.put("consumption_id", "r" + (rewards.size() + 1));
        reward.put("novel_id", novel.getString("novel_id"));
        reward.put("userid", user.getString("userid"));
        reward.put("amount", amount);
        rewards.add(reward);
        JSONObject result = new JSONObject();
        result.put("consumption_id", reward.getString("consumption_id"));
        result.put("share", share(novel));
        return result;
    }

    /** The read-through page: finished or not, the reminder switch, the author's and others' books. */
    private static JSONObject readThrough(Store store, Request request) throws ApiException {
        JSONObject novel = StartPaths.raw(store, request.get("novel_id"));
        JSONObject user = ReaderPaths.optionalUser(store, request);
        JSONObject page = new JSONObject();
        page.put("is_done", novel.getIntValue("is_done"));
        page.put("open_remind", user != null && ReaderPaths.list(user, "reminds").contains(novel.getString("novel_id")) ? 1 : 0);
        page.put("share", share(novel));
        JSONArray sections = new JSONArray();
        JSONArray author = readThroughBooks(store, novel, true);
        if (!author.isEmpty()) {
            sections.add(section("authorBooks", "作者的其他作品", author));
        }
        sections.add(section("guessLike", "猜你喜欢", readThroughBooks(store, novel, false)));
        page.put("recommend", sections);
        page.put("pop_info", popInfo(store, novel, user));
        return page;
    }

    /** The pop-up over the read-through page: the author's other book and the reader's balance; null for none. */
    private static JSONObject popInfo(Store store, JSONObject novel, JSONObject user) {
        for (Object item : ReaderPaths.list(store.data, "novels")) {
            JSONObject other = (JSONObject) item;
            if (!other.getString("novel_id").equals(novel.getString("novel_id")) && other.getString("author").equals(novel.getString("author"))) {
                JSONObject pop = new JSONObject();
                pop.put("type", "author");
                pop.put("is_done", other.getString("is_done"));
                pop.put("name", other.getString("name"));
                pop.put("abs", other.getString("summary"));
                pop.put("cover", other.getString("pic"));
                pop.put("remaining_sum", user == null ? "" : String.valueOf(user.getIntValue("egold") + user.getIntValue("coupon")));
                pop.put("link", "landevan://read_book?id=" + other.getString("novel_id"));
                return pop;
            }
        }
        return null;
    }

    private static JSONObject section(String type, String title, JSONArray books) {
        JSONObject section = new JSONObject();
        section.put("type", type);
        section.put("title", title);
        section.put("list", books);
        return section;
    }

    private static JSONArray readThroughBooks(Store store, JSONObject novel, boolean sameAuthor) {
        JSONArray books = new JSONArray();
        for (Object item : books(store, novel, sameAuthor)) {
            JSONObject rec = (JSONObject) item;
            JSONObject book = new JSONObject();
            book.put("novel_name", rec.getString("name"));
            book.put("author_name", rec.getString("author"));
            book.put("pic", rec.getString("cover"));
            book.put("schema", rec.getString("link"));
            book.put("tag_name", rec.getString("tag_name"));
            book.put("summary", rec.getString("abs"));
            books.add(book);
        }
        return books;
    }

    private static JSONObject share(JSONObject novel) {
        JSONObject share = new JSONObject();
        share.put("title", novel.getString("name"));
        share.put("desc", novel.getString("summary"));
        share.put("url", "https://example.com/book/" + novel.getString("novel_id"));
        return share;
    }
}
