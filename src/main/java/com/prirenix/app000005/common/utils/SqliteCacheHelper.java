/*
 * Keeps a local SQLite database, "cache.db" at version 1, with a reading-progress history table
 * and a per-novel chapter table whose rows expire. The package-level static methods share one
 * helper that is created on first use. Each opens the database, runs its statements, and closes
 * the cursor and database in finally. Any exception is printed and swallowed, so callers see null,
 * an empty list or no change instead of an error.
 */
package com.prirenix.app000005.common.utils;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.prirenix.MainApplication;
import com.prirenix.app000005.bean.Chapter;
import com.prirenix.app000005.bean.Novel;

import java.util.ArrayList;

public class SqliteCacheHelper extends SQLiteOpenHelper {
    /**
     * Created on the first call to getInstance and reused after that.
     */
    private static SqliteCacheHelper instance = null;

    private SqliteCacheHelper() {
        super(MainApplication.getInstance(), "cache.db", null, 1, null);
    }

    private static SqliteCacheHelper getInstance() {
        if (instance == null) {
            instance = new SqliteCacheHelper();
        }

        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table novel_read_progress " +
                "(id integer primary key autoincrement, novel_id varchar(20), last_read_chapter_order " +
                "integer, last_read_page integer, create_time integer)");
        // Matches the progress lookup, which filters by novel_id and sorts by create_time.
        db.execSQL("create index index_novel_read_progress_novel_id_create_time on novel_read_progress(novel_id, create_time)");

        db.execSQL("create table chapter (id integer primary key autoincrement, novel_id varchar(20), " +
                "chapter_order integer, title varchar(128), is_vip integer, words_count integer, cache_available_time integer)");
        // Matches the chapter lookup, which filters by novel_id and sorts by chapter_order.
        db.execSQL("create index index_chapter_novel_id_chapter_order on chapter(novel_id, chapter_order)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
    }

    static Novel loadLastReadProgress(String novelId) {
        SQLiteDatabase db = null;
        Cursor cursor = null;

        Novel progress = null;
        try {
            db = getInstance().getReadableDatabase();
            // Each save adds a row, so the newest create_time for the novel is taken as the
            // current progress.
            cursor = db.rawQuery("select last_read_chapter_order, last_read_page, create_time from novel_read_progress "
                    + "where novel_id=? order by create_time desc limit 1", new String[]{novelId});
            // No matching row, or any exception, leaves progress null.
            if (cursor.moveToNext()) {
                progress = new Novel();
                progress.id = novelId;
                progress.lastReadChapterOrder = cursor.getInt(0);
                progress.lastReadPage = cursor.getInt(1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (db != null) {
                try {
                    db.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return progress;
    }

    static void saveLastReadProgress(Novel progress) {
        SQLiteDatabase db = null;
        try {
            db = getInstance().getWritableDatabase();
            // Inserts instead of updating, so the table gains one row per save, stamped with the
            // current time in milliseconds.
            db.execSQL("insert into novel_read_progress(novel_id, last_read_chapter_order, last_read_page, create_time) " +
                            "values (?, ?, ?, ?)"
                    , new Object[]{progress.id, progress.lastReadChapterOrder, progress.lastReadPage, System.currentTimeMillis()});
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                try {
                    db.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    static ArrayList<Chapter> getChapters(String novelId) {
        // Only rows whose expiry is later than this moment are returned; expired rows stay stored
        // until the next setChapters for that novel.
        long current = System.currentTimeMillis();
        SQLiteDatabase db = null;
        Cursor cursor = null;
        // Returned empty, not null, when there are no rows or the query fails.
        ArrayList<Chapter> chapters = new ArrayList<>();

        try {
            db = getInstance().getReadableDatabase();
            cursor = db.rawQuery("select chapter_order, title, is_vip, words_count from chapter "
                    + "where novel_id=? and cache_available_time>? order by chapter_order asc", new String[]{novelId, Long.toString(current)});
            while (cursor.moveToNext()) {
                Chapter chapter = new Chapter();
                chapter.order = cursor.getInt(0);
                chapter.title = cursor.getString(1);
                chapter.isVip = cursor.getInt(2);
                chapter.wordsCount = cursor.getInt(3);
                chapters.add(chapter);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (db != null) {
                try {
                    db.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return chapters;
    }

    static void setChapters(String novelId, ArrayList<Chapter> chapters) {
        // Rows expire 7 × 24 × 60 × 60 × 1000 = 604,800,000 ms (seven days) after they are
        // written; the L suffixes keep the product in long arithmetic.
        long cacheAvailableTime = System.currentTimeMillis() + 7L * 24L * 60L * 60L * 1000L;
        SQLiteDatabase db = null;
        try {
            db = getInstance().getWritableDatabase();
            // Delete and inserts run in one transaction, so a failure part way through rolls back
            // to the previous rows.
            db.beginTransaction();

            db.execSQL("delete from chapter where novel_id=?", new Object[]{novelId});
            for (Chapter chapter : chapters) {
                db.execSQL("insert into chapter(novel_id, chapter_order, title, is_vip, words_count, cache_available_time) "
                                + "values(?, ?, ?, ?, ?, ?)",
                        new Object[]{novelId, chapter.order, chapter.title, chapter.isVip, chapter.wordsCount, cacheAvailableTime});
            }

            // Reached only when every insert succeeded; otherwise endTransaction rolls back.
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                try {
                    // The transaction must end before the database is closed.
                    db.endTransaction();
                    db.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
