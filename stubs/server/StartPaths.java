/*
 * Part of the API server stand-in (see ApiServer): the paths of the home screen's tabs. The
 * essence channels and their sections, the categories and their books, the recommended items, the
 * shelf (a guest's shelf when no session is sent) and the daily sign-in, served from the store.
 * Sections name their books by id ("novels": ids, or objects with "novel_id" and fields of their
 * own); the book's fields come from the store's novels, comics and audiobooks.
 */
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import server.ApiServer.ApiException;
import server.ApiServer.Request;

class StartPaths {

    static final int ERRNO_NOT_FOUND = 30001;
    static final int PAGE_SIZE = 10;

    static void register(ApiServer server) {
        final Store store = server.store;
        server.on("/Essence/init", request -> store.data.getJSONArray("essence_channels"));
        server.on("/Essence/lists", request -> essenceSections(store, request.get("channel_id")));
        server.on("/Recommend/lists", request -> store.data.getJSONObject("recommend"));
        server.on("/v2/classification/init", request -> {
            JSONObject init = new JSONObject();
            init.put("list", store.data.getJSONArray("classification"));
            return init;
        });
        server.on("/v2/classification/lists", request -> classifiedNovels(store, request));
        server.on("/Bookshelf/lists", request -> bookshelf(store, request));
        server.on("/Bookshelf/add", request -> {
            List<Object> shelf = shelf(store, request);
            synchronized (store) {
                raw(store, request.get("novel_id"));
                shelf.remove(request.get("novel_id"));
                shelf.add(0, request.get("novel_id"));
            }
            return null;
        });
        server.on("/Bookshelf/remove", request -> {
            List<Object> shelf = shelf(store, request);
            synchronized (store) {
                shelf.remove(request.get("novel_id"));
            }
            return null;
        });
        server.on("/Bookshelf/latest", request -> {
            JSONArray list = bookshelf(store, request).getJSONArray("list");
            int limit = request.get("limit").isEmpty() ? list.size() : Integer.parseInt(request.get("limit"));
            return new JSONArray(list.subList(0, Math.min(limit, list.size())));
        });
        server.on("/sign/info", request -> signStatus(store, store.sessionUser(request), false));
        server.on("/sign/do_sign", request -> signStatus(store, store.sessionUser(request), true));
        server.on("/message/clear_remind", request -> {
            synchronized (store) {
                for (Object dot : store.data.getJSONObject("config").getJSONArray("reddots")) {
                    if (request.get("id").equals(((JSONObject) dot).getString("id"))) {
                        ((JSONObject) dot).put("show_num", 0);
                    }
                }
            }
            return null;
        });
    }

    /** A book of the store in the app's NovelInfo form, its own fields first. */
    static JSONObject novel(Store store, String id) throws ApiException {
        JSONObject novel = raw(store, id);
        int type = store.find("comics", "novel_id", id) != null ? 2 : store.find("audiobooks", "novel_id", id) != null ? 4 : 0;
        JSONObject info = new JSONObject(true);
        info.putAll(novel);
        info.remove("chapters");
        info.put("novel_name", novel.getString("name"));
        info.put("author_name", novel.getString("author"));
        info.put("tag_name", novel.getString("tag"));
        info.put("type", type);
        info.put("paragraph_num", novel.getJSONArray("chapters").size());
        info.putIfAbsent("summary", "");
        info.put("pic", MediaPaths.url(store, novel.getString("pic")));
        info.putIfAbsent("anchor", "");
        info.put("schema", (type == 4 ? "landevan://read_audio?id=" : "landevan://book_detail?id=") + id + (type == 2 ? "&type=2" : ""));
        return info;
    }

    /** The store's entry of a novel, comic or audiobook. */
    static JSONObject raw(Store store, String id) throws ApiException {
        for (String list : new String[]{"novels", "comics", "audiobooks"}) {
            JSONObject novel = store.find(list, "novel_id", id);
            if (novel != null) {
                return novel;
            }
        }
        throw new ApiException(ERRNO_NOT_FOUND, "书籍不存在");
    }

    /** A section's "novels" entries, each an id or an object naming one with fields of its own. */
    private static JSONArray novels(Store store, JSONArray refs) throws ApiException {
        JSONArray novels = new JSONArray();
        for (Object ref : refs) {
            if (ref instanceof JSONObject) {
                JSONObject novel = novel(store, ((JSONObject) ref).getString("novel_id"));
                novel.putAll((JSONObject) ref);
                novels.add(novel);
            } else {
                novels.add(novel(store, String.valueOf(ref)));
            }
        }
        return novels;
    }

    private static JSONArray essenceSections(Store store, String channelId) throws ApiException {
        JSONArray sections = new JSONArray();
        for (Object item : store.data.getJSONArray("essence_sections")) {
            JSONObject section = (JSONObject) item;
            if (!channelId.equals(section.getString("channel_id"))) {
                continue;
            }
            JSONObject shown = (JSONObject) section.clone();
            if (section.containsKey("novels")) {
                shown.put("novels", novels(store, section.getJSONArray("novels")));
            }
            if (section.containsKey("free_seconds")) {
                shown.put("over_time", System.currentTimeMillis() / 1000 + section.getLongValue("free_seconds"));
            }
            sections.add(shown);
        }
        return sections;
    }

    /**
     * The books of a category (key), narrowed by each filter group's chosen option (sent under the
     * group's key; an empty option is "all"), sorted by the pane's filter ("new": latest first,
     * else most read), a page at a time.
     */
    private static JSONObject classifiedNovels(Store store, Request request) throws ApiException {
        JSONArray filters = store.data.getJSONArray("classification_filters");
        List<JSONObject> found = new ArrayList<>();
        for (Object item : store.data.getJSONArray("novels")) {
            JSONObject novel = (JSONObject) item;
            boolean matches = request.get("key").equals(novel.getString("category"));
            for (Object group : filters) {
                String key = ((JSONObject) group).getString("key");
                String chosen = request.get(key);
                matches &= chosen.isEmpty() || chosen.equals(novel.getString(key));
            }
            if (matches) {
                found.add(novel(store, novel.getString("novel_id")));
            }
        }
        String sortKey = "new".equals(request.get("filter")) ? "utime" : "read_num";
        found.sort(Comparator.comparingLong((JSONObject novel) -> novel.getLongValue(sortKey)).reversed());
        int page = Math.max(1, request.get("page").isEmpty() ? 1 : Integer.parseInt(request.get("page")));
        JSONObject result = new JSONObject();
        result.put("sort_type", "new".equals(request.get("filter")) ? 1 : 0);
        result.put("list", found.subList(Math.min(found.size(), (page - 1) * PAGE_SIZE), Math.min(found.size(), page * PAGE_SIZE)));
        result.put("filters", filters);
        return result;
    }

    /** The shelf of the session's user, or the guest's shelf when the request carries none. */
    @SuppressWarnings("unchecked")
    static List<Object> shelf(Store store, Request request) throws ApiException {
        String owner = request.get("token").isEmpty() ? "guest" : store.sessionUser(request).getString("userid");
        synchronized (store) {
            JSONObject shelves = store.data.getJSONObject("bookshelves");
            if (!shelves.containsKey(owner)) {
                shelves.put(owner, new JSONArray());
            }
            return shelves.getJSONArray(owner);
        }
    }

    private static JSONObject bookshelf(Store store, Request request) throws ApiException {
        JSONArray list = new JSONArray();
        List<Object> shelf = shelf(store, request);
        synchronized (store) {
            for (Object id : shelf) {
                JSONObject novel = novel(store, String.valueOf(id));
                JSONArray chapters = raw(store, String.valueOf(id)).getJSONArray("chapters");
                JSONObject item = new JSONObject(true);
                item.put("id", list.size() + 1);
                item.put("novel_id", novel.getLongValue("novel_id"));
                item.put("novel_name", novel.getString("novel_name"));
                item.put("pic", novel.getString("pic"));
                item.put("tag_name", novel.getString("tag_name"));
                item.put("title", chapters.isEmpty() ? "" : chapters.getJSONObject(chapters.size() - 1).getString("title"));
                item.put("is_done", String.valueOf(novel.getIntValue("is_done")));
                item.put("paragraph_num", chapters.size());
                item.put("link", "landevan://read_book?id=" + id);
                list.add(item);
            }
        }
        JSONObject result = new JSONObject();
        result.put("list", list);
        result.put("broadcast_info", store.data.getJSONObject("bookshelf_broadcast"));
        result.put("jump_more", store.data.getJSONObject("bookshelf_more"));
        return result;
    }

    /** Today's sign-in of the user: signing adds the day's beans once a day. */
    private static JSONObject signStatus(Store store, JSONObject user, boolean sign) {
        synchronized (store) {
            JSONObject signs = store.data.getJSONObject("signs");
            JSONObject mine = signs.getJSONObject(user.getString("userid"));
            if (mine == null) {
                mine = new JSONObject();
                signs.put(user.getString("userid"), mine);
            }
            String today = LocalDate.now().toString();
            int beans = store.data.getJSONObject("sign_rule").getIntValue("egold");
            if (sign && !today.equals(mine.getString("date"))) {
                mine.put("date", today);
                mine.put("sum", mine.getIntValue("sum") + 1);
                user.put("egold", user.getIntValue("egold") + beans);
            }
            JSONObject status = new JSONObject();
            status.put("is_sign", today.equals(mine.getString("date")));
            status.put("sum_sign", mine.getIntValue("sum"));
            status.put("sign_egold", beans);
            status.put("egold", user.getIntValue("egold"));
            return status;
        }
    }
}
