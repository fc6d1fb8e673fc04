/*
 * Wraps the app's book-related HTTP calls and keeps a per-user file cache under the app cache
 * directory. Each network method builds a parameter map and hands it to ApiRequest with a
 * callback. fetchBookDetail chains the detail request into the recursive pager fetchChapterPage,
 * then into attachChapters, before reporting. Cache files live under cacheDir/u<uid>/, with
 * per-novel files in a <novelId> folder below it, so every cache method depends on the uid
 * AccountManager returns at call time. preloadChapter joins both sides: it serves the next chapter
 * from disk when it can, and otherwise downloads it, caches it and posts a PageRef event.
 */
package com.prirenix.app000005.common.utils;

import android.app.Activity;
import android.os.Environment;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.prirenix.MainApplication;
import com.prirenix.app000005.account.AccountManager;
import com.prirenix.app000005.bookshelf.bean.BookshelfNovel;
import com.prirenix.app000005.common.api.ApiRequest;
import com.prirenix.app000005.common.callback.JsonParseFailureCallback;
import com.prirenix.app000005.common.uibase.BaseActivity;
import com.prirenix.app000005.comic.ComicChapter;
import com.prirenix.app000005.model.ChapterInfo;
import com.prirenix.app000005.model.ChapterList;
import com.prirenix.app000005.model.ChapterList.ChapterItem;
import com.prirenix.app000005.model.NovelInfo;
import com.prirenix.app000005.reader.nav.PageRef;
import com.prirenix.app000005.reader.nav.BookBoughtEvent;
import com.prirenix.app000005.search.SearchResult;
import de.greenrobot.event.EventBus;
import platform.http.callback.HttpCallback;
import platform.http.callback.ListCallback;
import platform.http.error.HttpError;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Has no fields and is never instantiated here. State lives in the caller's NovelInfo objects, in
 * NovelStore, or in files on disk, so these static methods can be called from anywhere that has
 * the application context available.
 */
public class BookCache {

    /**
     * Runs two stages, and the caller hears only the combined result. The detail response gives
     * paragraphNum, which sizes and bounds the chapter paging, and attachChapters then fills
     * novelInfo.paragraphs before callback.onSuccess. A failure at either stage goes to
     * callback.onFailure. onStart is forwarded, but onFinish is not.
     */
    public static void fetchBookDetail(final Activity activity, String novelId, final JsonParseFailureCallback<NovelInfo> callback) {
        Map hashMap = new HashMap();
        hashMap.put("novel_id", novelId);
        new ApiRequest("/Book/detail_v2").get(hashMap, new JsonParseFailureCallback<NovelInfo>() {
            @Override
            public void onSuccess(final NovelInfo novelInfo) {
                // A lastOrderNum of -1 makes fetchChapterPage send type=new, which is the first
                // page. The list is presized to paragraphNum because paging stops once that many
                // chapters have been gathered.
                BookCache.fetchChapterPage(activity, novelInfo.novelId, novelInfo.paragraphNum, -1, new ArrayList<ChapterInfo>(novelInfo.paragraphNum), new ListCallback<ChapterInfo>() {
                    @Override
                    public void onSuccess(ArrayList<ChapterInfo> arrayList) {
                        BookCache.attachChapters(callback, novelInfo, arrayList);
                    }

                    @Override
                    protected void onError(HttpError httpError) {
                        callback.onFailure(httpError);
                    }
                });
            }

            @Override
            protected void onError(HttpError httpError) {
                // super.onError runs first, so the base callback's own error handling still
                // happens before the caller is told.
                super.onError(httpError);
                callback.onFailure(httpError);
            }

            @Override
            public void onStart() {
                super.onStart();
                callback.onStart();
            }
        });
    }

    /**
     * A single request with no chaining, tagged with the current uid. Unlike fetchBookDetail, it
     * forwards onStart, onSuccess, failure and onFinish to the caller's callback.
     */
    public static void fetchRecommendedBooks(final Activity activity, String novelId, String page, final JsonParseFailureCallback<NovelInfo> callback) {
        Map hashMap = new HashMap();
        hashMap.put("novel_id", novelId);
        hashMap.put("page", page);
        hashMap.put("userid", AccountManager.getInstance().getUid());
        new ApiRequest("/recommend/book").get(hashMap, new JsonParseFailureCallback<NovelInfo>() {
            @Override
            public void onSuccess(NovelInfo novelInfo) {
                callback.onSuccess(novelInfo);
            }

            @Override
            protected void onError(HttpError httpError) {
                super.onError(httpError);
                callback.onFailure(httpError);
            }

            @Override
            public void onStart() {
                super.onStart();
                callback.onStart();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                callback.onFinish();
            }
        });
    }

    // Keeps requesting pages until the expected chapter count is reached or a page comes back empty.
    private static void fetchChapterPage(final Activity activity, final String novelId, final int expectedCount, int lastOrderNum, final ArrayList<ChapterInfo> arrayList, final ListCallback<ChapterInfo> listCallback) {
        // Each call fetches one page of at most 1000 chapters and recurses from its own callback,
        // so pages are requested strictly one after another. For example, with expectedCount 2500
        // and full pages, the calls are type=new, then next after the 1000th item, then next after
        // the 2000th, and the stop happens at 2500.
        ApiRequest apiRequest = new ApiRequest("/Paragraphs/lists");
        Map hashMap = new HashMap();
        hashMap.put("novel_id", novelId);
        hashMap.put("rn", "1000");
        // -1 is reserved as the first-page marker. Any other value is sent as the cursor, so a
        // real orderNum of -1 would be mistaken for a fresh start.
        if (lastOrderNum == -1) {
            hashMap.put("type", "new");
        } else {
            hashMap.put("type", "next");
            hashMap.put("last_order_num", Integer.toString(lastOrderNum));
        }
        apiRequest.get(hashMap, new ListCallback<ChapterInfo>() {
            @Override
            public void onSuccess(ArrayList<ChapterInfo> list) {
                // The same accumulator list object passes through every recursion and is the one
                // finally handed to listCallback.
                arrayList.addAll(list);
                // Two exits: enough chapters, or an empty page. If the server returns fewer
                // chapters than paragraphNum promised, the extra request that comes back empty
                // ends the loop instead of recursing forever.
                if (arrayList.size() < expectedCount && list.size() > 0) {
                    // The cursor is the orderNum of the last item in this page, not of the whole
                    // accumulator, so the server must return each page in ascending order.
                    BookCache.fetchChapterPage(activity, novelId, expectedCount, list.get(list.size() - 1).orderNum, arrayList, listCallback);
                } else {
                    listCallback.onSuccess(arrayList);
                }
            }

            @Override
            protected void onError(HttpError httpError) {
                // An error on any page drops everything gathered so far. Only onFailure reaches
                // the caller, with no partial list.
                listCallback.onFailure(httpError);
            }
        });
    }

    /**
     * Replaces novelInfo.paragraphs outright and does nothing when either argument is null. In
     * that case the callback never fires.
     */
    private static void attachChapters(JsonParseFailureCallback<NovelInfo> jsonParseFailureCallback, NovelInfo novelInfo, ArrayList<ChapterInfo> arrayList) {
        if (jsonParseFailureCallback != null && arrayList != null) {
            novelInfo.paragraphs = new ArrayList<>();
            if (!(arrayList == null || arrayList.size() == 0)) {
                novelInfo.paragraphs.addAll(arrayList);
            }
            // After the fetched chapters it always appends one extra ChapterInfo built from fixed
            // arguments, so paragraphs has one more entry than the chapters the server returned.
            novelInfo.paragraphs.add(new ChapterInfo(9, 2147418114));
            jsonParseFailureCallback.onSuccess(novelInfo);
        }
    }

    /**
     * The caller builds the whole parameter map. preloadChapter, for example, passes novel_id,
     * order_num and preload=1.
     */
    public static void requestChapterContent(Map<String, String> map, JsonParseFailureCallback<ChapterInfo> jsonParseFailureCallback) {
        new ApiRequest("/book/read").get(map, jsonParseFailureCallback);
    }

    /**
     * The loading dialog is shown in onStart and hidden in onFinish, which brackets the request
     * whatever its outcome. Only success posts BookBoughtEvent on the default EventBus, and there
     * is no onError override here.
     */
    public static void buyBook(final BaseActivity baseActivity, Map<String, String> map) {
        new ApiRequest("/book/buy_book").get(map, new HttpCallback() {
            @Override
            public void onStart() {
                super.onStart();
                baseActivity.showLoadingDialog();
            }

            @Override
            public void onSuccess() {
                EventBus.getDefault().post(new BookBoughtEvent());
            }

            @Override
            public void onFinish() {
                super.onFinish();
                baseActivity.hideLoadingDialog();
            }
        });
    }

    public static void requestComicChapter(Map<String, String> map, JsonParseFailureCallback<ComicChapter> jsonParseFailureCallback) {
        new ApiRequest("/comicbook/read").get(map, jsonParseFailureCallback);
    }

    public static void checkLogin(String str, String str2) {
        AccountManager instance = AccountManager.getInstance();
        if (!instance.isLoggedIn()) {
        }
    }

    /**
     * Fetches the chapter after chapterInfo into novelInfo.paragraphMap at most once per
     * chapterInfo. It does nothing when either argument is null, when nextOrderNum is -2, or when
     * the next chapter is already in the map.
     */
    public static void preloadChapter(final NovelInfo novelInfo, ChapterInfo chapterInfo) {
        if (novelInfo != null && chapterInfo != null && chapterInfo.nextOrderNum != -2) {
            if (novelInfo.paragraphMap.get(chapterInfo.nextOrderNum) == null && !chapterInfo.paidFlag) {
                int nextOrderNum = chapterInfo.nextOrderNum;
                // paidFlag is set before any load starts, and nothing here resets it, even after a
                // failed request. A second call for the same chapterInfo therefore never fires a
                // duplicate or a retry.
                chapterInfo.paidFlag = true;
                Map hashMap = new HashMap();
                hashMap.put("novel_id", novelInfo.novelId);
                hashMap.put("preload", "1");
                hashMap.put("order_num", Integer.toString(nextOrderNum));
                // A cache hit is read synchronously on the calling thread and stored without
                // posting a PageRef. If readCachedChapter returns null, null is stored, and the
                // flag above still blocks a refetch.
                if (isChapterCached(novelInfo.novelId, Integer.toString(nextOrderNum))) {
                    novelInfo.paragraphMap.put(nextOrderNum, readCachedChapter(novelInfo.novelId, Integer.toString(nextOrderNum)));
                } else {
                    requestChapterContent(hashMap, new JsonParseFailureCallback<ChapterInfo>() {
                        @Override
                        public void onSuccess(final ChapterInfo chapterInfo) {
                            // Only chapters the server marks with canCache == 1 are written to
                            // disk. The file is keyed by the returned orderNum, not by the
                            // requested nextOrderNum.
                            if (chapterInfo.canCache == 1) {
                                BookCache.cacheChapter(novelInfo.novelId, String.valueOf(chapterInfo.orderNum), JSON.toJSONString(chapterInfo));
                            }
                            // The event carries the loaded chapter's orderNum and payStatusText.
                            // It is posted before the chapter is put into paragraphMap.
                            EventBus.getDefault().post(new PageRef(chapterInfo.orderNum, chapterInfo.payStatusText));
                            novelInfo.paragraphMap.put(chapterInfo.orderNum, chapterInfo);
                        }

                        @Override
                        protected void onError(HttpError httpError) {
                            // Preload failures are only marked handled. Nothing is shown to the
                            // reader, and the flag stays set.
                            httpError.setHandled(true);
                        }
                    });
                }
            }
        }
    }

    /**
     * Sends only novel_id. The caller's callback receives the result directly.
     */
    public static void addToBookshelf(String novelId, HttpCallback httpCallback) {
        Map hashMap = new HashMap();
        hashMap.put("novel_id", novelId);
        new ApiRequest("/Bookshelf/add").get(hashMap, httpCallback);
    }

    /**
     * Memory-only lookup through NovelStore. It does not fall back to readCachedCatalog.
     */
    public static NovelInfo loadNovel(String novelId) {
        return NovelStore.get(novelId);
    }

    public static void saveNovel(NovelInfo novelInfo) {
        NovelStore.put(novelInfo);
    }

    public static void clearNovels() {
        NovelStore.clear();
    }

    /**
     * The page parameter is fixed to chapter_rec. orderNum is passed through as a string,
     * unparsed.
     */
    public static void fetchParagraphTalk(String novelId, String orderNum, JsonParseFailureCallback<SearchResult> jsonParseFailureCallback) {
        Map hashMap = new HashMap();
        hashMap.put("page", "chapter_rec");
        hashMap.put("novel_id", novelId);
        hashMap.put("order_num", orderNum);
        new ApiRequest("/Comment/paragraph_talk").get(hashMap, jsonParseFailureCallback);
    }

    /**
     * lastId is sent unchanged as the paging cursor for the bookmark list.
     */
    public static void fetchBookmarks(String novelId, String lastId, JsonParseFailureCallback<ChapterList> jsonParseFailureCallback) {
        Map hashMap = new HashMap();
        hashMap.put("novel_id", novelId);
        hashMap.put("last_id", lastId);
        new ApiRequest("/bookmark/lists").get(hashMap, jsonParseFailureCallback);
    }

    public static void deleteBookmark(String bookmarkId, HttpCallback httpCallback) {
        Map hashMap = new HashMap();
        hashMap.put("id", bookmarkId);
        new ApiRequest("/bookmark/delete").get(hashMap, httpCallback);
    }

    /**
     * schedule is serialised with Float.toString, so 0.25f is sent as "0.25". findBookmarkId later
     * compares this value against ranges.
     */
    public static void addBookmark(String novelId, int orderNum, float schedule, String snap, HttpCallback httpCallback) {
        Map hashMap = new HashMap();
        hashMap.put("novel_id", novelId);
        hashMap.put("order_num", Integer.toString(orderNum));
        hashMap.put("schedule", Float.toString(schedule));
        hashMap.put("snap", snap);
        new ApiRequest("/bookmark/add").get(hashMap, httpCallback);
    }

    /**
     * Writes one chapter to cacheDir/u<uid>/<novelId>/<orderNum>1.0. For example, orderNum "12"
     * becomes the file "121.0". Each directory level is created with mkdir in order, so parents
     * exist before children. Any existing file is overwritten. Errors are only printed, so the
     * caller cannot tell whether the write happened.
     */
    public static void cacheChapter(String novelId, String orderNum, String chapterJson) {
        File cacheDir = MainApplication.getAppContext().getApplicationContext().getCacheDir();
        File file = new File(cacheDir.getPath(), "u" + AccountManager.getInstance().getUid());
        if (!file.exists()) {
            file.mkdir();
        }
        file = new File(file.getPath(), novelId);
        if (!file.exists()) {
            file.mkdir();
        }
        file = new File(file.getPath(), orderNum + "1.0");
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        FileOutputStream fileOutputStream = null;
        try {
            fileOutputStream = new FileOutputStream(file, false);
            // DesUtils.encrypt takes the same "u"+uid string that names the user folder. A chapter
            // can therefore only be read back by readCachedChapter while the same user is signed
            // in.
            fileOutputStream.write(DesUtils.encrypt("u" + AccountManager.getInstance().getUid(), chapterJson).getBytes());
        } catch (FileNotFoundException e2) {
            e2.printStackTrace();
        } catch (IOException e3) {
            e3.printStackTrace();
        } finally {
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException e4) {
                    e4.printStackTrace();
                }
            }
        }
    }

    /**
     * Missing levels make this a no-op. The final call deletes only the single chapter file,
     * because that path is not a directory.
     */
    public static void deleteCachedChapter(String novelId, String orderNum) {
        File cacheDir = MainApplication.getAppContext().getApplicationContext().getCacheDir();
        File file = new File(cacheDir.getPath(), "u" + AccountManager.getInstance().getUid());
        if (file.exists()) {
            file = new File(file.getPath(), novelId);
            if (file.exists()) {
                file = new File(file.getPath(), orderNum + "1.0");
                if (file.exists()) {
                    deleteRecursive(file.getPath(), true);
                }
            }
        }
    }

    /**
     * Reverses cacheChapter: it resolves the same three-level path, reads the file, decrypts it
     * with the "u"+uid string and parses the result as a ChapterInfo. It returns null for a
     * missing level or a read error.
     */
    public static ChapterInfo readCachedChapter(String novelId, String orderNum) {
        File cacheDir = MainApplication.getAppContext().getApplicationContext().getCacheDir();
        File file = new File(cacheDir.getPath(), "u" + AccountManager.getInstance().getUid());
        if (!file.exists()) {
            return null;
        }
        file = new File(file.getPath(), novelId);
        if (!file.exists()) {
            return null;
        }
        file = new File(file.getPath(), orderNum + "1.0");
        if (!file.exists()) {
            return null;
        }
        FileReader fileReader = null;
        BufferedReader bufferedReader = null;
        ChapterInfo chapterInfo = null;
        try {
            fileReader = new FileReader(file);
            bufferedReader = new BufferedReader(fileReader);
            StringBuffer stringBuffer = new StringBuffer();
            while (true) {
                String readLine = bufferedReader.readLine();
                if (readLine == null) {
                    break;
                }
                // readLine strips line terminators and they are not re-added, so the text passed
                // to decrypt is every line joined end to end.
                stringBuffer.append(readLine);
            }
            String chapterJson = DesUtils.decrypt("u" + AccountManager.getInstance().getUid(), stringBuffer.toString());
            // An empty decrypt result returns null but leaves the file in place. Only a JSON parse
            // failure removes the file.
            if (!TextUtils.isEmpty(chapterJson)) {
                chapterInfo = JSON.parseObject(chapterJson, ChapterInfo.class);
            }
        } catch (FileNotFoundException e) {
            return null;
        } catch (JSONException e2) {
            // unreadable cache entry: drop it
            file.delete();
            return null;
        } catch (IOException e3) {
            return null;
        } finally {
            try {
                bufferedReader.close();
                fileReader.close();
            } catch (IOException e4) {
                e4.printStackTrace();
            }
        }
        return chapterInfo;
    }

    /**
     * Creates an empty marker file, and only its existence matters. isNovelDownloaded checks it,
     * and readCachedBookshelf uses it to filter the shelf.
     */
    public static void markNovelDownloaded(String novelId) {
        File cacheDir = MainApplication.getAppContext().getApplicationContext().getCacheDir();
        File file = new File(cacheDir.getPath(), "u" + AccountManager.getInstance().getUid());
        if (!file.exists()) {
            file.mkdir();
        }
        file = new File(file.getPath(), novelId);
        if (!file.exists()) {
            file.mkdir();
        }
        File file2 = new File(file.getPath(), "isdownload1.0");
        if (!file2.exists()) {
            try {
                file2.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Stores the whole NovelInfo as plain JSON at u<uid>/<novelId>/catalog1.0, overwriting any
     * earlier catalog.
     */
    public static void cacheCatalog(NovelInfo novelInfo) {
        String novelId = novelInfo.novelId;
        File cacheDir = MainApplication.getAppContext().getApplicationContext().getCacheDir();
        File file = new File(cacheDir.getPath(), "u" + AccountManager.getInstance().getUid());
        if (!file.exists()) {
            file.mkdir();
        }
        file = new File(file.getPath(), novelId);
        if (!file.exists()) {
            file.mkdir();
        }
        file = new File(file.getPath(), "catalog1.0");
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        FileOutputStream fileOutputStream = null;
        try {
            fileOutputStream = new FileOutputStream(file, false);
            fileOutputStream.write(JSON.toJSONString(novelInfo).getBytes());
        } catch (FileNotFoundException e2) {
            e2.printStackTrace();
        } catch (IOException e3) {
            e3.printStackTrace();
        } catch (OutOfMemoryError e4) {
            // drop the partially written catalog
            file.delete();
        } finally {
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException e5) {
                    e5.printStackTrace();
                }
            }
        }
    }

    /**
     * An empty novelId returns null before any path is built. The file is not deleted on a parse
     * failure, which differs from readCachedChapter.
     */
    public static NovelInfo readCachedCatalog(String novelId) {
        if (TextUtils.isEmpty(novelId)) {
            return null;
        }
        File cacheDir = MainApplication.getAppContext().getApplicationContext().getCacheDir();
        File file = new File(cacheDir.getPath(), "u" + AccountManager.getInstance().getUid());
        if (!file.exists()) {
            return null;
        }
        file = new File(file.getPath(), novelId);
        if (!file.exists()) {
            return null;
        }
        File file2 = new File(file.getPath(), "catalog1.0");
        if (!file2.exists()) {
            return null;
        }
        FileReader fileReader = null;
        BufferedReader bufferedReader = null;
        String catalogJson;
        try {
            fileReader = new FileReader(file2);
            bufferedReader = new BufferedReader(fileReader);
            StringBuffer stringBuffer = new StringBuffer();
            while (true) {
                String readLine = bufferedReader.readLine();
                if (readLine == null) {
                    break;
                }
                stringBuffer.append(readLine);
            }
            catalogJson = stringBuffer.toString();
        } catch (FileNotFoundException e) {
            return null;
        } catch (IOException e2) {
            return null;
        } finally {
            try {
                bufferedReader.close();
                fileReader.close();
            } catch (IOException e3) {
                e3.printStackTrace();
            }
        }
        // Parsing sits outside the read try, so any exception from fastjson, not just
        // JSONException, becomes null.
        try {
            return JSON.parseObject(catalogJson, NovelInfo.class);
        } catch (Exception e4) {
            return null;
        }
    }

    /**
     * True only when markNovelDownloaded has run for this novel under the current uid.
     */
    public static boolean isNovelDownloaded(String novelId) {
        File cacheDir = MainApplication.getAppContext().getApplicationContext().getCacheDir();
        File file = new File(cacheDir.getPath(), "u" + AccountManager.getInstance().getUid());
        if (!file.exists()) {
            return false;
        }
        file = new File(file.getPath(), novelId);
        if (!file.exists()) {
            return false;
        }
        return new File(file.getPath(), "isdownload1.0").exists();
    }

    /**
     * Checks only that the file exists, not whether it can be decrypted or parsed. Any exception
     * while building the path counts as not cached.
     */
    public static boolean isChapterCached(String novelId, String orderNum) {
        try {
            File cacheDir = MainApplication.getAppContext().getApplicationContext().getCacheDir();
            File file = new File(cacheDir.getPath(), "u" + AccountManager.getInstance().getUid());
            if (!file.exists()) {
                return false;
            }
            file = new File(file.getPath(), novelId);
            if (!file.exists()) {
                return false;
            }
            return new File(file.getPath(), orderNum + "1.0").exists();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * The bookshelf is per user, not per novel: u<uid>/bookshelf1.0 as plain JSON, with every save
     * replacing the whole file.
     */
    public static void cacheBookshelf(ArrayList<BookshelfNovel> arrayList) {
        File cacheDir = MainApplication.getAppContext().getApplicationContext().getCacheDir();
        File file = new File(cacheDir.getPath(), "u" + AccountManager.getInstance().getUid());
        if (!file.exists()) {
            file.mkdir();
        }
        file = new File(file.getPath(), "bookshelf1.0");
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        FileOutputStream fileOutputStream = null;
        try {
            fileOutputStream = new FileOutputStream(file, false);
            fileOutputStream.write(JSON.toJSONString(arrayList).getBytes());
        } catch (FileNotFoundException e2) {
            e2.printStackTrace();
        } catch (IOException e3) {
            e3.printStackTrace();
        } finally {
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException e4) {
                    e4.printStackTrace();
                }
            }
        }
    }

    /**
     * Returns the id of the first bookmark with the given orderNum whose schedule lies in the
     * inclusive range [fromSchedule, toSchedule]. For orderNum 3 and range 0.2 to 0.4, an item
     * with schedule 0.3 and itemId "57" gives 57. Both no match and a non-numeric itemId give -1.
     * The search stops at the first match even when its id can't be parsed.
     */
    public static long findBookmarkId(int orderNum, float fromSchedule, float toSchedule, ArrayList<ChapterItem> arrayList) {
        Iterator<ChapterItem> it = arrayList.iterator();
        while (it.hasNext()) {
            ChapterItem chapterItem = it.next();
            if (chapterItem.orderNum == orderNum && chapterItem.schedule <= toSchedule && chapterItem.schedule >= fromSchedule) {
                try {
                    return Long.parseLong(chapterItem.itemId);
                } catch (NumberFormatException e) {
                    return -1;
                }
            }
        }
        return -1;
    }

    /**
     * Returns the saved shelf cut down to novels with a download marker. A missing file, a blank
     * file or an empty list gives null. A shelf where nothing is downloaded gives an empty,
     * non-null list.
     */
    public static ArrayList<BookshelfNovel> readCachedBookshelf() {
        File cacheDir = MainApplication.getAppContext().getApplicationContext().getCacheDir();
        File file = new File(cacheDir.getPath(), "u" + AccountManager.getInstance().getUid());
        if (!file.exists()) {
            return null;
        }
        file = new File(file.getPath(), "bookshelf1.0");
        if (!file.exists()) {
            return null;
        }
        FileReader fileReader = null;
        BufferedReader bufferedReader = null;
        String readLine;
        try {
            fileReader = new FileReader(file);
            bufferedReader = new BufferedReader(fileReader);
            StringBuffer stringBuffer = new StringBuffer();
            while (true) {
                String line = bufferedReader.readLine();
                if (line == null) {
                    break;
                }
                stringBuffer.append(line);
            }
            readLine = stringBuffer.toString();
        } catch (FileNotFoundException e) {
            return null;
        } catch (Exception e2) {
            return null;
        } finally {
            // fileReader is closed only inside this bufferedReader check. Both are opened
            // together, so one is null only when the FileReader constructor failed.
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                    fileReader.close();
                } catch (Exception e3) {
                    e3.printStackTrace();
                }
            }
        }
        if (!(readLine == null || readLine.trim().length() == 0)) {
            ArrayList<BookshelfNovel> arrayList = JSONObject.parseObject(readLine, new TypeReference<ArrayList<BookshelfNovel>>() {
            });
            if (arrayList == null || arrayList.size() <= 0) {
                return null;
            }
            ArrayList<BookshelfNovel> arrayList2 = new ArrayList<>();
            Iterator<BookshelfNovel> it = arrayList.iterator();
            while (it.hasNext()) {
                BookshelfNovel bookshelfListItem = it.next();
                // Each entry costs a few file existence checks on disk, so long shelves do
                // proportionally more I/O.
                if (isNovelDownloaded(String.valueOf(bookshelfListItem.novelId))) {
                    arrayList2.add(bookshelfListItem);
                }
            }
            return arrayList2;
        }
        return null;
    }

    /**
     * Removes the whole novel folder: the catalog, the chapters, and the download and audio
     * markers.
     */
    public static void deleteNovelCache(String novelId) {
        File cacheDir = MainApplication.getAppContext().getApplicationContext().getCacheDir();
        File file = new File(cacheDir.getPath(), "u" + AccountManager.getInstance().getUid());
        if (file.exists()) {
            file = new File(file.getPath(), novelId);
            if (file.exists()) {
                deleteRecursive(file.getPath(), true);
            }
        }
    }

    /**
     * deleteSelf false keeps the cache root but empties it. That removes every user's folder and
     * anything else stored in the app cache directory.
     */
    public static void clearAllCache() {
        deleteRecursive(MainApplication.getAppContext().getApplicationContext().getCacheDir().getPath(), false);
    }

    /**
     * Depth-first deletion: children go first, then the path itself if deleteSelf is set. A
     * directory is removed only if it is empty afterwards, so one child that could not be deleted
     * keeps all of its ancestors in place.
     */
    public static void deleteRecursive(String path, boolean deleteSelf) {
        if (!TextUtils.isEmpty(path)) {
            try {
                File file = new File(path);
                if (file.isDirectory()) {
                    File[] listFiles = file.listFiles();
                    // Children are always deleted with deleteSelf true. The flag applies only to
                    // the top-level path.
                    for (int i = 0; i < listFiles.length; i++) {
                        deleteRecursive(listFiles[i].getAbsolutePath(), true);
                    }
                }
                if (deleteSelf) {
                    if (!file.isDirectory()) {
                        file.delete();
                    } else if (file.listFiles().length == 0) {
                        file.delete();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Adds the external cache directory only when external storage reports MEDIA_MOUNTED. Any
     * exception yields an empty string instead of a size.
     */
    public static String getCacheSizeText() {
        File cacheDir = MainApplication.getAppContext().getApplicationContext().getCacheDir();
        try {
            long cacheSize = getDirSize(cacheDir);
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                cacheSize += getDirSize(MainApplication.getAppContext().getApplicationContext().getExternalCacheDir());
            }
            return formatSize(cacheSize);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Sums file lengths recursively. If an exception occurs, it stops and returns what it summed
     * before that point.
     */
    public static long getDirSize(File file) {
        long size = 0;
        try {
            File[] listFiles = file.listFiles();
            for (int i = 0; i < listFiles.length; i++) {
                if (listFiles[i].isDirectory()) {
                    size += getDirSize(listFiles[i]);
                } else {
                    size += listFiles[i].length();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }

    /**
     * Divides by 1024 at each step and stops at the first unit whose value is below 1024. 500
     * bytes gives "0K", 1536 bytes gives "1.50K" and 5242880 bytes gives "5.00M", each rounded
     * half-up to two decimals.
     */
    public static String formatSize(double bytes) {
        double kiloBytes = bytes / 1024.0d;
        StringBuilder stringBuilder;
        if (kiloBytes < 1.0d) {
            return "0K";
        }
        double megaBytes = kiloBytes / 1024.0d;
        if (megaBytes < 1.0d) {
            stringBuilder = new StringBuilder();
            stringBuilder.append(new BigDecimal(Double.toString(kiloBytes)).setScale(2, RoundingMode.HALF_UP).toPlainString());
            stringBuilder.append("K");
            return stringBuilder.toString();
        }
        double gigaBytes = megaBytes / 1024.0d;
        if (gigaBytes < 1.0d) {
            stringBuilder = new StringBuilder();
            stringBuilder.append(new BigDecimal(Double.toString(megaBytes)).setScale(2, RoundingMode.HALF_UP).toPlainString());
            stringBuilder.append("M");
            return stringBuilder.toString();
        }
        // TB is the largest unit, so any size of 1024 GB or more is shown in TB.
        double teraBytes = gigaBytes / 1024.0d;
        if (teraBytes < 1.0d) {
            stringBuilder = new StringBuilder();
            stringBuilder.append(new BigDecimal(Double.toString(gigaBytes)).setScale(2, RoundingMode.HALF_UP).toPlainString());
            stringBuilder.append("GB");
            return stringBuilder.toString();
        }
        stringBuilder = new StringBuilder();
        stringBuilder.append(new BigDecimal(teraBytes).setScale(2, RoundingMode.HALF_UP).toPlainString());
        stringBuilder.append("TB");
        return stringBuilder.toString();
    }

    /**
     * Same empty-marker scheme as markNovelDownloaded, using its own file name. deleteNovelCache
     * removes it together with the rest of the novel folder.
     */
    public static void markAudioPlayed(String novelId) {
        File cacheDir = MainApplication.getAppContext().getApplicationContext().getCacheDir();
        File file = new File(cacheDir.getPath(), "u" + AccountManager.getInstance().getUid());
        if (!file.exists()) {
            file.mkdir();
        }
        file = new File(file.getPath(), novelId);
        if (!file.exists()) {
            file.mkdir();
        }
        File file2 = new File(file.getPath(), "consumption_audio_played_1.0");
        if (!file2.exists()) {
            try {
                file2.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * True only when markAudioPlayed has run for this novel under the current uid and the folder
     * has not been deleted since.
     */
    public static boolean isAudioPlayed(String novelId) {
        File cacheDir = MainApplication.getAppContext().getApplicationContext().getCacheDir();
        File file = new File(cacheDir.getPath(), "u" + AccountManager.getInstance().getUid());
        if (!file.exists()) {
            return false;
        }
        file = new File(file.getPath(), novelId);
        if (!file.exists()) {
            return false;
        }
        return new File(file.getPath(), "consumption_audio_played_1.0").exists();
    }
}
