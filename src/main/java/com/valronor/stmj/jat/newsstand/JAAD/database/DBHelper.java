/*
 * Opens one process-wide SQLite database file and builds its whole schema when that file is first
 * created. getInstance lazily makes the single helper from the application context, and
 * SQLiteOpenHelper calls onCreate only when the file does not exist yet, which runs every CREATE
 * TABLE statement in array order. An already created file keeps the tables it was made with:
 * editing CREATE_TABLES alone changes nothing for it unless DATABASE_VERSION rises and onUpgrade
 * does the work.
 */
package com.valronor.stmj.jat.newsstand.JAAD.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHelper extends SQLiteOpenHelper {
    /**
     * File name that SQLiteOpenHelper opens in the app's database directory; every caller of
     * getInstance works on this one file.
     */
    private static final String DATABASE_NAME = "jbsm.db";
    /**
     * SQLiteOpenHelper compares this with the version stored in the file: a higher value runs
     * onUpgrade on existing files, and a lower one makes opening fail by default.
     */
    private static final int DATABASE_VERSION = 1;

    /**
     * Each table with a single INTEGER PRIMARY KEY column uses that column as the rowid. Each
     * table with a composite key, such as article_media_type or journal_user, rejects a repeated
     * pair. No foreign keys are declared, so journal_id and issue_id links between tables are not
     * checked by SQLite.
     */
    private static final String[] CREATE_TABLES = {
            "CREATE TABLE journal (journal_id INTEGER PRIMARY KEY, name TEXT)",
            "CREATE TABLE issue (issue_id INTEGER PRIMARY KEY, journal_id INTEGER, volume TEXT)",
            "CREATE TABLE article (article_id INTEGER PRIMARY KEY, issue_id INTEGER, journal_id INTEGER, title TEXT)",
            "CREATE TABLE journal_link (journal_id INTEGER PRIMARY KEY, url TEXT)",
            "CREATE TABLE config (name TEXT PRIMARY KEY, value TEXT)",
            "CREATE TABLE society_link (journal_id INTEGER PRIMARY KEY, url TEXT)",
            "CREATE TABLE section (section_id INTEGER PRIMARY KEY, article_id INTEGER, title TEXT)",
            "CREATE TABLE article_media_type (article_id INTEGER, media_type TEXT, PRIMARY KEY (article_id, media_type))",
            "CREATE TABLE author (author_id INTEGER PRIMARY KEY, article_id INTEGER, name TEXT)",
            "CREATE TABLE article_date (article_id INTEGER PRIMARY KEY, date INTEGER)",
            "CREATE TABLE aim_and_scope (journal_id INTEGER PRIMARY KEY, content TEXT)",
            "CREATE TABLE editors_and_board (journal_id INTEGER PRIMARY KEY, content TEXT)",
            "CREATE TABLE file_size (article_id INTEGER PRIMARY KEY, size INTEGER)",
            "CREATE TABLE new_aip_table (journal_id INTEGER PRIMARY KEY, aip_count INTEGER)",
            "CREATE TABLE highlight_object (highlight_id INTEGER PRIMARY KEY, article_id INTEGER, text TEXT)",
            "CREATE TABLE announcements (announcement_id INTEGER PRIMARY KEY, journal_id INTEGER, title TEXT)",
            "CREATE TABLE license (license_id INTEGER PRIMARY KEY, text TEXT)",
            "CREATE TABLE AuthenticationTbl (journal_id INTEGER PRIMARY KEY, token TEXT)",
            "CREATE TABLE top_articles (article_id INTEGER PRIMARY KEY, journal_id INTEGER, rank INTEGER)",
            "CREATE TABLE dates (name TEXT PRIMARY KEY, date INTEGER)",
            "CREATE TABLE open_access (article_id INTEGER PRIMARY KEY, is_open INTEGER)",
            "CREATE TABLE feed_central_app (feed_id INTEGER PRIMARY KEY, title TEXT, url TEXT)",
            "CREATE TABLE feed_entries (entry_id INTEGER PRIMARY KEY, feed_id INTEGER, title TEXT, link TEXT)",
            "CREATE TABLE feed_central_journal (feed_id INTEGER PRIMARY KEY, journal_id INTEGER, title TEXT, url TEXT)",
            "CREATE TABLE journal_themes (journal_id INTEGER PRIMARY KEY, color TEXT)",
            "CREATE TABLE app_theme (theme_id INTEGER PRIMARY KEY, color TEXT)",
            "CREATE TABLE search_history (search_text TEXT PRIMARY KEY, searched_at INTEGER)",
            "CREATE TABLE users (user_id INTEGER PRIMARY KEY, name TEXT)",
            "CREATE TABLE journal_user (journal_id INTEGER, user_id INTEGER, PRIMARY KEY (journal_id, user_id))",
            "CREATE TABLE sequential_download (article_id INTEGER PRIMARY KEY, status INTEGER)",
            "CREATE TABLE parallel_download (article_id INTEGER PRIMARY KEY, status INTEGER)",
            "CREATE TABLE push_segment (segment_id INTEGER PRIMARY KEY, name TEXT)",
            "CREATE TABLE push_section (section_id INTEGER PRIMARY KEY, name TEXT)"
    };

    /**
     * The one shared helper, set on the first getInstance call and guarded by that synchronized
     * method's class lock.
     */
    private static DBHelper sInstance;

    /**
     * Synchronized so that two threads calling at once cannot build two helpers on the same file.
     * The application context is stored rather than the caller's, so keeping the helper for the
     * life of the process does not keep an Activity alive.
     */
    public static synchronized DBHelper getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new DBHelper(context.getApplicationContext());
        }
        return sInstance;
    }

    /**
     * Private so that only getInstance can make the helper; the null factory gives the default
     * cursors.
     */
    private DBHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // SQLiteOpenHelper runs onCreate inside a transaction, so if any statement throws, none of
        // the tables remain and onCreate runs again on the next open.
        for (String createTable : CREATE_TABLES) {
            db.execSQL(createTable);
        }
    }

    /**
     * Reached only when DATABASE_VERSION is above the version stored in the file.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // version 1 is the only schema
    }
}
