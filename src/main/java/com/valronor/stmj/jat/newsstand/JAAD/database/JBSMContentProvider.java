/*
 * Exposes one SQLite database through Android's content provider interface, routing each request
 * by its URI path either to a table or to caller-supplied SQL. A static UriMatcher turns the path
 * into an integer code, and insert, update, delete and query each switch on that code to pick a
 * table, getting the database from the helper that onCreate stores. Writes notify observers of the
 * request URI, and query registers a notification URI on most returned cursors so that they reload
 * when those writes happen. Delete, insert and update log any call that takes over a second, with
 * a stack trace. applyBatch wraps a list of operations in one transaction.
 */
package com.valronor.stmj.jat.newsstand.JAAD.database;

import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentValues;
import android.content.OperationApplicationException;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.util.Log;

import java.util.ArrayList;

public class JBSMContentProvider extends ContentProvider {
    /**
     * Maps a path under CONTENT_AUTHORITY to one of the integer codes below. A URI with any other
     * authority or path matches NO_MATCH (-1), which every switch sends to its default branch.
     */
    private static final UriMatcher sURIMatcher = new UriMatcher(UriMatcher.NO_MATCH);
    private static final String CONTENT_AUTHORITY = "com.valronor.stmj.jat.newsstand.JAAD.database.provider";
    /**
     * Route codes are distinct ints used only as switch labels, and their numeric order means
     * nothing. A new table needs a code here, an addURI entry below and a case in each method that
     * should accept it.
     */
    private static final int JOURNALS = 10;
    private static final int ARTICLES = 20;
    private static final int ISSUES = 30;
    private static final int JOURNALS_LINK = 40;
    private static final int CONFIG = 50;
    private static final int SOCIETY_LINK = 60;
	private static final int ARTICLES_REFERENCE = 70;
	private static final int ARTICLES_MEDIA = 80;
    private static final int ARTICLES_AUTHORS = 90;
	private static final int JOURNALS_JOIN_ISSUES = 100;
	private static final int ARTICLES_JOIN_ISSUES = 110;
	private static final int ISSUE_JOIN_ARTICLE = 120;
	private static final int ARTICLE_DATE = 130;
	private static final int AIP_DATE = 150;
    private static final int ISSUE_DATE = 140;
    private static final int AIM_AND_SCOPE = 160;
    private static final int EDITORS = 170;
    private static final int FILE_SIZE = 180;
    private static final int ARTICLE_SEARCH_INFO = 210;
    private static final int ARTICLE_SEARCH_ID = 220;
    private static final int ARTICLE_JOIN_MEDIA = 230;
    private static final int ARTICLE_JOIN_MEDIA_JOURNAL = 310;
    private static final int ARTICLE_JOIN_JOURNAL = 309;
    private static final int NEW_AIP_COUNT = 240;
    private static final int HIGHLIGHT = 260;
    private static final int ANNOUNCEMENT = 270;
    private static final int NOTES = 271;
    private static final int ACCESS_CONTROLLER = 272;
    private static final int AUTHENTICATION = 281;
    private static final int LICENSE = 280;
    private static final int APP_THEME = 307;
    private static final int ARTICLES_JOIN_FILE_SIZE = 290;
    private static final int TOP_ARTICLES = 300;
    private static final int DATES = 301;
    private static final int OPEN_ACCESS = 302;
    private static final int FEED_CENTRAL_APP = 303;
    private static final int FEED_ENTERIES = 304;
    private static final int FEED_CENTRAL_JOURNAL = 305;
    private static final int JOURNAL_THEMES = 306;
    private static final int SEARCH_HISTORY = 308;
    private static final int USERS = 311;
    private static final int JOURNAL_USER = 312;
	private static final int SEQUENTIAL_DOWNLOAD_TABLE = 313;
	private static final int PARALLEL_DOWNLOAD_TABLE = 314;
	private static final int PUSH_SEGMENT_TABLE = 315;
	private static final int PUSH_SECTION_TABLE = 316;

	/**
	 * Threshold in milliseconds: delete, insert and update log any call slower than this.
	 */
	private static final long LONG_TIME = 1000; //1 second

    static {
        sURIMatcher.addURI(CONTENT_AUTHORITY, "journal", JOURNALS);
        sURIMatcher.addURI(CONTENT_AUTHORITY, "article", ARTICLES);
        sURIMatcher.addURI(CONTENT_AUTHORITY, "issue", ISSUES);
        sURIMatcher.addURI(CONTENT_AUTHORITY, "journal_link", JOURNALS_LINK);
        sURIMatcher.addURI(CONTENT_AUTHORITY, "config", CONFIG);
        sURIMatcher.addURI(CONTENT_AUTHORITY, "society_link", SOCIETY_LINK);
        sURIMatcher.addURI(CONTENT_AUTHORITY, "section", ARTICLES_REFERENCE);
        sURIMatcher.addURI(CONTENT_AUTHORITY, "article_media_type", ARTICLES_MEDIA);
        sURIMatcher.addURI(CONTENT_AUTHORITY, "author", ARTICLES_AUTHORS);
        sURIMatcher.addURI(CONTENT_AUTHORITY, "JournalJoinIssuesTbl", JOURNALS_JOIN_ISSUES);
        sURIMatcher.addURI(CONTENT_AUTHORITY, "ArticleJoinIssuesTbl", ARTICLES_JOIN_ISSUES);
        sURIMatcher.addURI(CONTENT_AUTHORITY, "IssueTbl LEFT JOIN Articletbl ON IssueTbl.issue_id = Articletbl.IssueID", ISSUE_JOIN_ARTICLE);
        sURIMatcher.addURI(CONTENT_AUTHORITY, "article_date", ARTICLE_DATE);
        sURIMatcher.addURI(CONTENT_AUTHORITY, "aip_date", AIP_DATE);
        sURIMatcher.addURI(CONTENT_AUTHORITY, "issue_date", ISSUE_DATE);
        sURIMatcher.addURI(CONTENT_AUTHORITY, "aim_and_scope", AIM_AND_SCOPE);
        sURIMatcher.addURI(CONTENT_AUTHORITY, "editors_and_board", EDITORS);
        sURIMatcher.addURI(CONTENT_AUTHORITY, "file_size", FILE_SIZE);
        sURIMatcher.addURI(CONTENT_AUTHORITY, "article_search_info", ARTICLE_SEARCH_INFO);
        sURIMatcher.addURI(CONTENT_AUTHORITY, "article_search_id", ARTICLE_SEARCH_ID);
        sURIMatcher.addURI(CONTENT_AUTHORITY, "article_count_media", ARTICLE_JOIN_MEDIA);
        sURIMatcher.addURI(CONTENT_AUTHORITY, "ArticleJoinJournalTbl", ARTICLE_JOIN_JOURNAL);
        sURIMatcher.addURI(CONTENT_AUTHORITY, "ArticleJoinJournalTbl", ARTICLE_JOIN_MEDIA_JOURNAL);
        sURIMatcher.addURI(CONTENT_AUTHORITY,"new_aip_table",NEW_AIP_COUNT);
        sURIMatcher.addURI(CONTENT_AUTHORITY,"highlight_object",HIGHLIGHT);
        sURIMatcher.addURI(CONTENT_AUTHORITY,"announcements",ANNOUNCEMENT);
        sURIMatcher.addURI(CONTENT_AUTHORITY,"notes_additional_info",NOTES);
        sURIMatcher.addURI(CONTENT_AUTHORITY, "access_controller", ACCESS_CONTROLLER);
        sURIMatcher.addURI(CONTENT_AUTHORITY, "license", LICENSE);
        sURIMatcher.addURI(CONTENT_AUTHORITY,"ArticleJoinFileSizeTbl",ARTICLES_JOIN_FILE_SIZE);
        sURIMatcher.addURI(CONTENT_AUTHORITY, "AuthenticationTbl", AUTHENTICATION);
        sURIMatcher.addURI(CONTENT_AUTHORITY, "top_articles", TOP_ARTICLES);
        sURIMatcher.addURI(CONTENT_AUTHORITY, "dates", DATES);
        sURIMatcher.addURI(CONTENT_AUTHORITY, "open_access", OPEN_ACCESS);
        sURIMatcher.addURI(CONTENT_AUTHORITY, "feed_central_app", FEED_CENTRAL_APP);
        sURIMatcher.addURI(CONTENT_AUTHORITY, "feed_entries", FEED_ENTERIES);
        sURIMatcher.addURI(CONTENT_AUTHORITY, "feed_central_journal", FEED_CENTRAL_JOURNAL);
        sURIMatcher.addURI(CONTENT_AUTHORITY, "journal_themes", JOURNAL_THEMES);
        sURIMatcher.addURI(CONTENT_AUTHORITY, "app_theme", APP_THEME);
        sURIMatcher.addURI(CONTENT_AUTHORITY, "search_history", SEARCH_HISTORY);
        sURIMatcher.addURI(CONTENT_AUTHORITY, "users", USERS);
        sURIMatcher.addURI(CONTENT_AUTHORITY, "journal_user", JOURNAL_USER);
        sURIMatcher.addURI(CONTENT_AUTHORITY, "sequential_download", SEQUENTIAL_DOWNLOAD_TABLE);
        sURIMatcher.addURI(CONTENT_AUTHORITY, "parallel_download", PARALLEL_DOWNLOAD_TABLE);
        sURIMatcher.addURI(CONTENT_AUTHORITY, "push_segment", PUSH_SEGMENT_TABLE);
        sURIMatcher.addURI(CONTENT_AUTHORITY, "push_section", PUSH_SECTION_TABLE);
    }

    /**
     * Set in onCreate from DBHelper.getInstance. Every request method asks this helper for the
     * writable database instead of keeping one in a field.
     */
    private DBHelper mDbHelper;

    /**
     * Runs all operations inside one database transaction, applying them in list order through
     * this provider's own insert, update or delete. Each operation receives the results gathered
     * so far, so it can resolve back-references to earlier results, such as a URI returned by an
     * insert. Results come back in the same order as the operations.
     */
    @Override
    public ContentProviderResult[] applyBatch(ArrayList<ContentProviderOperation> operations) throws OperationApplicationException {
        // The database is fetched before beginTransaction so that the transaction is open on it
        // while every operation below runs.
        final SQLiteDatabase db = mDbHelper.getWritableDatabase();
        // Sized to the list; slot i is filled only after operation i returns.
        ContentProviderResult[] contentProviderResult = new ContentProviderResult[operations.size()];
        db.beginTransaction();
        try {
            for (int i = 0; i < contentProviderResult.length; i++) {
                ContentProviderOperation operation = operations.get(i);
                // apply dispatches back into insert, update or delete on this provider, each of
                // which sends its own change notification right away.
                contentProviderResult[i] = operation.apply(this, contentProviderResult, i);
            }
            // Reached only if no operation threw. If one throws, the loop stops before this mark,
            // so endTransaction rolls back every earlier operation and the exception reaches the
            // caller.
            db.setTransactionSuccessful();
        } finally {
            // Always runs: it commits when the transaction was marked successful and rolls back
            // otherwise.
            db.endTransaction();
        }
        return contentProviderResult;
    }

    /**
     * Maps the URI code to a table name, then deletes the rows that match selection and
     * selectionArgs and returns how many were removed. Codes without a case here, such as the join
     * and search routes, throw IllegalArgumentException before any row is touched.
     */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Start time for the slow-call log at the end.
        final long startTimeStamp = System.currentTimeMillis();
        int uriType;
        String queryTable;
        final SQLiteDatabase sqlDB = mDbHelper.getWritableDatabase();
        // match returns -1 for any unregistered path, and that value reaches the default branch.
        uriType = sURIMatcher.match(uri);

        switch (uriType) {
            case JOURNALS:
                queryTable = "journal";
                break;
            case ARTICLES:
                queryTable = "article";
                break;
            case JOURNALS_LINK:
                queryTable = "journal_link";
                break;
            case ISSUES:
                queryTable = "issue";
                break;
            case CONFIG:
                queryTable = "config";
                break;
            case SOCIETY_LINK:
                queryTable = "society_link";
                break;
            case ARTICLES_REFERENCE:
                queryTable = "section";
                break;
            case ARTICLES_MEDIA:
                queryTable = "article_media_type";
                break;
            case ARTICLES_AUTHORS:
                queryTable = "author";
                break;
            case EDITORS:
                queryTable = "editors_and_board";
                break;
            case AIM_AND_SCOPE:
                queryTable = "aim_and_scope";
                break;
            case ARTICLE_DATE:
                queryTable = "article_date";
                break;
            case FILE_SIZE:
                queryTable = "file_size";
                break;
            case NEW_AIP_COUNT:
                queryTable = "new_aip_table";
                break;
            case HIGHLIGHT:
                queryTable = "highlight_object";
                break;
            case ANNOUNCEMENT:
                queryTable = "announcements";
                break;
            case LICENSE:
                queryTable = "license";
                break;
            case AUTHENTICATION:
                queryTable = "AuthenticationTbl";
                break;
		    case TOP_ARTICLES:
		    	queryTable = "top_articles";
		    	break;
		    case DATES:
		    	queryTable = "dates";
			    break;
		    case OPEN_ACCESS:
		    	queryTable = "open_access";
		    	break;
		    case FEED_CENTRAL_APP:
		    	queryTable = "feed_central_app";
		    	break;
		    case FEED_ENTERIES:
		    	queryTable = "feed_entries";
			    break;
		    case FEED_CENTRAL_JOURNAL:
		    	queryTable = "feed_central_journal";
		    	break;
		    case JOURNAL_THEMES:
		    	queryTable = "journal_themes";
		    	break;
			case APP_THEME:
				queryTable = "app_theme";
				break;
		    case SEARCH_HISTORY:
		    	queryTable = "search_history";
			    break;
		    case USERS:
		    	queryTable = "users";
		    	break;
		    case JOURNAL_USER:
		    	queryTable = "journal_user";
		    	break;
            case SEQUENTIAL_DOWNLOAD_TABLE:
                queryTable = "sequential_download";
                break;
		    case PARALLEL_DOWNLOAD_TABLE:
			    queryTable = "parallel_download";
				break;
		    case PUSH_SEGMENT_TABLE:
			    queryTable = "push_segment";
				break;
		    case PUSH_SECTION_TABLE:
			    queryTable = "push_section";
				break;
            default:
                throw new IllegalArgumentException("Unknown URI: " + uri);
        }
        // As documented for SQLiteDatabase.delete, a null selection deletes every row of the
        // table. The returned count goes back to the caller unchanged.
        int rowCount = sqlDB.delete(queryTable, selection, selectionArgs);
	    // Cursors that query registered on this exact URI reload. The notification is sent even
	    // when rowCount is zero.
	    getContext().getContentResolver().notifyChange(uri, null);
	    // Elapsed wall-clock time. For example, a 1500 ms delete exceeds the 1000 ms threshold and
	    // writes both log lines.
	    final long executingTime = System.currentTimeMillis() - startTimeStamp;
        if (executingTime > LONG_TIME) {
            // The Exception is created but never thrown; passing it to Log.d prints the stack
            // trace that led to the slow call.
            Exception ex = new Exception();
            Log.d("DbDebug", "Long executing delete, took " + executingTime + " ms");
            Log.d("DbDebug", "Delete: uri:" + uri + ", uritype: " + uriType, ex);
        }
        return rowCount;
    }

    /**
     * Reports no MIME type for any URI.
     */
    @Override
    public String getType(Uri uri) {
        return null;
    }

    /**
     * Inserts values into the table matched by the URI and returns a relative URI built from the
     * path's last segment and the new row id. Most tables use CONFLICT_REPLACE, where a row that
     * clashes on a unique or primary key is deleted and the new row written in its place. article,
     * file_size, announcements and license use CONFLICT_IGNORE, which keeps the stored row.
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        final long startTimeStamp = System.currentTimeMillis();
        int uriType;
        uriType = sURIMatcher.match(uri);
        final SQLiteDatabase sqlDB = mDbHelper.getWritableDatabase();
        long id;
        // Inserting into a join or raw-SQL route falls to the default branch and throws.
        switch (uriType) {
            case JOURNALS:
                // CONFLICT_REPLACE: an existing journal row with the same key is removed before
                // this one is written.
                id = sqlDB.insertWithOnConflict("journal", null, values, SQLiteDatabase.CONFLICT_REPLACE);
                break;
            case ARTICLES:
                // CONFLICT_IGNORE: if these values conflict with a stored article row, the stored
                // row stays as it is and the incoming values are dropped.
                id = sqlDB.insertWithOnConflict("article", null, values, SQLiteDatabase.CONFLICT_IGNORE);
                break;
            case ISSUES:
                id = sqlDB.insertWithOnConflict("issue", null, values, SQLiteDatabase.CONFLICT_REPLACE);
                break;
            case JOURNALS_LINK:
                id = sqlDB.insertWithOnConflict("journal_link", null, values, SQLiteDatabase.CONFLICT_REPLACE);
                break;
            case CONFIG:
                id = sqlDB.insertWithOnConflict("config", null, values, SQLiteDatabase.CONFLICT_REPLACE);
                break;
            case SOCIETY_LINK:
                id = sqlDB.insertWithOnConflict("society_link", null, values, SQLiteDatabase.CONFLICT_REPLACE);
                break;
            case ARTICLES_REFERENCE:
                id = sqlDB.insertWithOnConflict("section", null, values, SQLiteDatabase.CONFLICT_REPLACE);
                break;
            case ARTICLES_MEDIA:
                id = sqlDB.insertWithOnConflict("article_media_type", null, values, SQLiteDatabase.CONFLICT_REPLACE);
                break;
            case ARTICLES_AUTHORS:
                id = sqlDB.insertWithOnConflict("author", null, values, SQLiteDatabase.CONFLICT_REPLACE);
                break;
            case ARTICLE_DATE:
                id = sqlDB.insertWithOnConflict("article_date",null,values,SQLiteDatabase.CONFLICT_REPLACE);
                break;
            case AIM_AND_SCOPE:
                id = sqlDB.insertWithOnConflict("aim_and_scope",null,values,SQLiteDatabase.CONFLICT_REPLACE);
                break;
            case EDITORS:
                id = sqlDB.insertWithOnConflict("editors_and_board",null,values,SQLiteDatabase.CONFLICT_REPLACE);
                break;
            case FILE_SIZE:
                id = sqlDB.insertWithOnConflict("file_size",null,values,SQLiteDatabase.CONFLICT_IGNORE);
                break;
            case NEW_AIP_COUNT:
                id = sqlDB.insertWithOnConflict("new_aip_table", null, values, SQLiteDatabase.CONFLICT_REPLACE);
                break;
            case HIGHLIGHT:
                id = sqlDB.insertWithOnConflict("highlight_object", null, values, SQLiteDatabase.CONFLICT_REPLACE);
                break;
            case ANNOUNCEMENT:
                id = sqlDB.insertWithOnConflict("announcements", null, values, SQLiteDatabase.CONFLICT_IGNORE);
                break;
            case LICENSE:
                id = sqlDB.insertWithOnConflict("license", null, values, SQLiteDatabase.CONFLICT_IGNORE);
                break;
            case AUTHENTICATION:
                id = sqlDB.insertWithOnConflict("AuthenticationTbl", null, values, SQLiteDatabase.CONFLICT_REPLACE);
                break;
		    case TOP_ARTICLES:
		    	id = sqlDB.insertWithOnConflict("top_articles", null, values, SQLiteDatabase.CONFLICT_REPLACE);
			    break;
		    case DATES:
		    	id = sqlDB.insertWithOnConflict("dates", null, values, SQLiteDatabase.CONFLICT_REPLACE);
			    break;
		    case OPEN_ACCESS:
		    	id = sqlDB.insertWithOnConflict("open_access", null, values, SQLiteDatabase.CONFLICT_REPLACE);
			    break;
		    case FEED_CENTRAL_APP:
		    	id = sqlDB.insertWithOnConflict("feed_central_app", null, values, SQLiteDatabase.CONFLICT_REPLACE);
			    break;
		    case FEED_ENTERIES:
		    	id = sqlDB.insertWithOnConflict("feed_entries", null, values, SQLiteDatabase.CONFLICT_REPLACE);
			    break;
		    case FEED_CENTRAL_JOURNAL:
		    	id = sqlDB.insertWithOnConflict("feed_central_journal", null, values, SQLiteDatabase.CONFLICT_REPLACE);
			    break;
		    case JOURNAL_THEMES:
		    	id = sqlDB.insertWithOnConflict("journal_themes", null, values, SQLiteDatabase.CONFLICT_REPLACE);
				break;
			case APP_THEME:
				id = sqlDB.insertWithOnConflict("app_theme", null, values, SQLiteDatabase.CONFLICT_REPLACE);
				break;
		    case SEARCH_HISTORY:
		    	id = sqlDB.insertWithOnConflict("search_history", null, values, SQLiteDatabase.CONFLICT_REPLACE);
			    break;
		    case USERS:
		    	id = sqlDB.insertWithOnConflict("users", null, values, SQLiteDatabase.CONFLICT_REPLACE);
				break;
		    case JOURNAL_USER:
		    	id = sqlDB.insertWithOnConflict("journal_user", null, values, SQLiteDatabase.CONFLICT_REPLACE);
				break;
            case SEQUENTIAL_DOWNLOAD_TABLE:
                id = sqlDB.insertWithOnConflict("sequential_download", null, values, SQLiteDatabase.CONFLICT_REPLACE);
                break;
		    case PARALLEL_DOWNLOAD_TABLE:
			    id = sqlDB.insertWithOnConflict("parallel_download", null, values, SQLiteDatabase.CONFLICT_REPLACE);
			    break;
		    case PUSH_SEGMENT_TABLE:
			    id = sqlDB.insertWithOnConflict("push_segment", null, values, SQLiteDatabase.CONFLICT_REPLACE);
			    break;
		    case PUSH_SECTION_TABLE:
			    id = sqlDB.insertWithOnConflict("push_section", null, values, SQLiteDatabase.CONFLICT_REPLACE);
			    break;
            default:
                throw new IllegalArgumentException("Unknown URI: " + uri);
        }
	    // Observers of the request URI are notified even when id is -1.
	    getContext().getContentResolver().notifyChange(uri, null);
        final long executingTime = System.currentTimeMillis() - startTimeStamp;
        if (executingTime > LONG_TIME) {
            Exception ex = new Exception();
            Log.d("DbDebug", "Long executing insert, took " + executingTime + " ms");
            Log.d("DbDebug", "INSERT: uri:" + uri + ", uritype: " + uriType, ex);
        }
        return Uri.parse(uri.getLastPathSegment() + "/" + id);
    }

    /**
     * Only fetches the database helper. No database work happens here, because each request method
     * asks the helper for the writable database when it runs.
     */
    @Override
    public boolean onCreate() {
        mDbHelper = DBHelper.getInstance(getContext());
        return false;
    }

    /**
     * Returns a cursor for the matched route. Plain table routes go through SQLiteDatabase.query
     * with the caller's projection, selection, arguments and sort order, while join and search
     * routes run the caller's selection string as raw SQL. Any exception, including the
     * IllegalArgumentException for an unknown URI, is printed and turned into a null return, so
     * callers must check for null instead of catching.
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        final long startTimeStamp = System.currentTimeMillis();
        // The try covers matching, querying and notification setup, so unlike the write methods
        // this one never throws to its caller.
        try {
            int uriType = sURIMatcher.match(uri);
            Cursor cursor;

            final SQLiteDatabase db = mDbHelper.getWritableDatabase();
            switch (uriType) {
                case JOURNALS:
                    cursor = db.query("journal", projection, selection, selectionArgs, null, null, sortOrder);
                    break;
                case ARTICLES:
                    cursor = db.query("article", projection, selection, selectionArgs, null, null, sortOrder);
                    break;
                case ISSUES:
                    cursor = db.query("issue", projection, selection, selectionArgs, null, null, sortOrder);
                    break;
                case CONFIG:
                    cursor = db.query("config", projection, selection, selectionArgs, null, null, sortOrder);
                    break;
                case JOURNALS_LINK:
                    cursor = db.query("journal_link", projection, selection, selectionArgs, null, null, sortOrder);
                    break;
                case SOCIETY_LINK:
                    cursor = db.query("society_link", projection, selection, selectionArgs, null, null, sortOrder);
                    break;
                case ARTICLES_REFERENCE:
                    cursor = db.query("section", projection, selection, selectionArgs, null, null, sortOrder);
                    break;
                case ARTICLES_MEDIA:
                    cursor = db.query("article_media_type", projection, selection, selectionArgs, null, null, sortOrder);
                    break;
                case ARTICLES_AUTHORS:
                    cursor = db.query("author", projection, selection, selectionArgs, null, null, sortOrder);
                    break;
                case JOURNALS_JOIN_ISSUES:
                    // Runs a prebuilt join from DatabaseQueries; the caller's projection,
                    // selection, arguments and sort order are all ignored.
                    cursor = db.rawQuery(DatabaseQueries.getQueryForJournalIssueJoin(), null);
                    break;
                case ISSUE_JOIN_ARTICLE:
                    // The selection string is the whole SQL statement and no arguments are bound,
                    // so any values must already be written into it.
                    cursor = db.rawQuery(selection, null);
                    // Returns early, which skips the generic notification step below. This cursor
                    // follows the contract's issue table URI, not the request URI.
                    cursor.setNotificationUri(getContext().getContentResolver(), JBSMContract.IssueTable.CONTENT_URI);
                    return cursor;
                // Join and search queries pass the complete SQL statement as the selection
                case ARTICLES_JOIN_ISSUES:
                // For every route in this group, projection, selectionArgs and sortOrder are
                // ignored.
                case ARTICLES_JOIN_FILE_SIZE:
                case ARTICLE_JOIN_MEDIA:
                case ARTICLE_JOIN_MEDIA_JOURNAL:
                case ARTICLE_JOIN_JOURNAL:
                case ACCESS_CONTROLLER:
                // Unlike insert, update and delete, which treat file_size as a plain table, query
                // expects a full SQL statement in selection for it.
                case FILE_SIZE:case ARTICLE_SEARCH_INFO:case ARTICLE_SEARCH_ID:
                    // selection runs as-is with no bound arguments.
                    cursor = db.rawQuery(selection, null);
                    break;
                case ARTICLE_DATE:
                    cursor = db.query("article_date", projection, selection, selectionArgs,null, null, sortOrder);
                    break;
                case AIM_AND_SCOPE:
                    cursor = db.query("aim_and_scope", projection, selection, selectionArgs,null, null, sortOrder);
                    break;
                case EDITORS:
                    cursor = db.query("editors_and_board", projection, selection, selectionArgs, null, null, sortOrder);
                    break;
                case NEW_AIP_COUNT:
                    cursor = db.query("new_aip_table", projection, selection, selectionArgs, null, null, sortOrder);
                    break;
                case HIGHLIGHT:
                    cursor = db.query("highlight_object", projection, selection, selectionArgs, null, null, sortOrder);
                    break;
                case ANNOUNCEMENT:
                    cursor = db.query("announcements", projection, selection, selectionArgs, null, null, sortOrder);
                    break;
                case LICENSE:
                    cursor = db.query("license",projection,selection,selectionArgs, null, null, sortOrder);
                    break;
                case AUTHENTICATION:
                    cursor = db.query("AuthenticationTbl",projection,selection,selectionArgs, null, null, sortOrder);
                    break;
                case NOTES:
                    // Raw SQL from selection, as with the join routes.
                    cursor = db.rawQuery(selection, null);
                    // Returns before the notification step, so this cursor has no notification URI
                    // and does not reload by itself when rows change.
                    return cursor;
			    case TOP_ARTICLES:
			    	cursor = db.query("top_articles", projection, selection, selectionArgs, null, null, sortOrder);
				    break;
			    case DATES:
			    	cursor = db.query("dates", projection, selection, selectionArgs, null, null, sortOrder);
				    break;
			    case OPEN_ACCESS:
			    	cursor = db.query("open_access", projection, selection, selectionArgs, null, null, sortOrder);
				    break;
			    case FEED_CENTRAL_APP:
			    	cursor = db.query("feed_central_app", projection, selection, selectionArgs, null, null, sortOrder);
				    break;
			    case FEED_ENTERIES:
			    	// The distinct flag collapses duplicate rows in the feed entry results; the
			    	// trailing null means no limit.
			    	cursor = db.query(true, "feed_entries", projection, selection, selectionArgs, null, null, sortOrder, null);
				    break;
			    case FEED_CENTRAL_JOURNAL:
			    	cursor = db.query("feed_central_journal", projection, selection, selectionArgs, null, null, sortOrder);
				    break;
			    case JOURNAL_THEMES:
			    	cursor = db.query("journal_themes", projection, selection, selectionArgs, null, null, sortOrder);
				    break;
				case APP_THEME:
					cursor = db.query("app_theme", projection, selection, selectionArgs, null, null, sortOrder);
					break;
			    case SEARCH_HISTORY:
			    	cursor = db.query("search_history", projection, selection, selectionArgs, null, null, sortOrder);
				    break;
			    case USERS:
			    	cursor = db.query("users", projection, selection, selectionArgs, null, null, sortOrder);
				    break;
			    case JOURNAL_USER:
			    	cursor = db.query("journal_user", projection, selection, selectionArgs, null, null, sortOrder);
				    break;
                case SEQUENTIAL_DOWNLOAD_TABLE:
                    cursor = db.query("sequential_download", projection, selection, selectionArgs, null, null, sortOrder);
                    break;
			    case PARALLEL_DOWNLOAD_TABLE:
				    cursor = db.query("parallel_download", projection, selection, selectionArgs, null, null, sortOrder);
				    break;
			    case PUSH_SEGMENT_TABLE:
				    cursor = db.query("push_segment", projection, selection, selectionArgs, null, null, sortOrder);
				    break;
			    case PUSH_SECTION_TABLE:
				    cursor = db.query("push_section", projection, selection, selectionArgs, null, null, sortOrder);
				break;
                // Caught below, so an unknown URI makes query return null instead of throwing.
                default:
                    throw new IllegalArgumentException("Unknown URI: " + uri);
            }
            // Cursors over joins are registered on a base table's URI instead of the request URI,
            // so a change notified on that table's URI reloads them. Here the article media count
            // cursor follows the contract's article table URI.
            if (uriType == ARTICLE_JOIN_MEDIA) {
                cursor.setNotificationUri(getContext().getContentResolver(), JBSMContract.ArticleTable.CONTENT_URI);
            } else if (uriType == ARTICLES_JOIN_ISSUES || uriType == ARTICLE_SEARCH_INFO) {
                // Article-issue join and article search info cursors also follow the article table
                // URI.
                cursor.setNotificationUri(getContext().getContentResolver(), JBSMContract.ArticleTable.CONTENT_URI);
            } else if (uriType == JOURNALS_JOIN_ISSUES) {
                // The journal-issue join follows only the journal table URI, because a cursor
                // holds a single notification URI; a change notified on the issue table URI alone
                // does not reach it.
                cursor.setNotificationUri(getContext().getContentResolver(), JBSMContract.JournalsTable.CONTENT_URI);
            }
            else {
                // Every other cursor, including the raw join routes not listed above, follows the
                // exact request URI, which is the URI that delete, insert and update notify.
                cursor.setNotificationUri(getContext().getContentResolver(), uri);
            }
            return cursor;
        }catch (Exception e){
            // The stack trace goes to standard error; apart from that, the caller sees only the
            // null return.
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Updates the rows of the matched table that satisfy selection and returns how many were
     * affected. It accepts the same table codes as delete and insert, and any other code throws
     * IllegalArgumentException before any row is written.
     */
    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        final long startTimeStamp = System.currentTimeMillis();
        int uriType;
        String queryTable;
        uriType = sURIMatcher.match(uri);
        final SQLiteDatabase sqlDB = mDbHelper.getWritableDatabase();
        int rowCount;
        switch (uriType) {
            case JOURNALS:
                queryTable = "journal";
                break;
            case ARTICLES:
                queryTable = "article";
                break;
            case ISSUES:
                queryTable = "issue";
                break;
            case CONFIG:
                queryTable = "config";
                break;
            case JOURNALS_LINK:
                queryTable = "journal_link";
                break;
            case SOCIETY_LINK:
                queryTable = "society_link";
                break;
            case ARTICLES_REFERENCE:
                queryTable = "section";
                break;
            case ARTICLES_MEDIA:
                queryTable = "article_media_type";
                break;
            case ARTICLES_AUTHORS:
                queryTable = "author";
                break;
            case ARTICLE_DATE:
                queryTable = "article_date";
                break;

            // Because selectionArgs is cleared for this table, the selection must already hold any
            // compared values as literals, and any arguments passed by the caller are discarded.
            case AIM_AND_SCOPE:
                queryTable = "aim_and_scope";
                // updated without selection arguments
                selectionArgs = null;
                break;
            case FILE_SIZE:
                queryTable = "file_size";
                break;
            case NEW_AIP_COUNT:
                queryTable = "new_aip_table";
                break;
            case HIGHLIGHT:
                queryTable = "highlight_object";
                break;
            case ANNOUNCEMENT:
                queryTable = "announcements";
                break;
            case LICENSE:
                queryTable = "license";
                break;
            case AUTHENTICATION:
                queryTable = "AuthenticationTbl";
                break;
            // As with aim_and_scope, the caller's selectionArgs are discarded for this table.
            case EDITORS:
                queryTable = "editors_and_board";
                // updated without selection arguments
                selectionArgs = null;
                break;
		    case TOP_ARTICLES:
		    	queryTable = "top_articles";
			    break;
		    case DATES:
		    	queryTable = "dates";
			    break;
		    case OPEN_ACCESS:
		    	queryTable = "open_access";
			    break;
		    case FEED_CENTRAL_APP:
		    	queryTable = "feed_central_app";
			    break;
		    case FEED_ENTERIES:
		    	queryTable = "feed_entries";
			    break;
		    case FEED_CENTRAL_JOURNAL:
		    	queryTable = "feed_central_journal";
			    break;
		    case JOURNAL_THEMES:
		    	queryTable = "journal_themes";
			    break;
			case APP_THEME:
				queryTable = "app_theme";
				break;
		    case SEARCH_HISTORY:
		    	queryTable = "search_history";
			    break;
		    case USERS:
		    	queryTable = "users";
			    break;
		    case JOURNAL_USER:
		    	queryTable = "journal_user";
			    break;
            case SEQUENTIAL_DOWNLOAD_TABLE:
                queryTable = "sequential_download";
                break;
		    case PARALLEL_DOWNLOAD_TABLE:
			    queryTable = "parallel_download";
			    break;
		    case PUSH_SEGMENT_TABLE:
			    queryTable = "push_segment";
			    break;
		    case PUSH_SECTION_TABLE:
			    queryTable = "push_section";
			    break;
            default:
                throw new IllegalArgumentException("Unknown URI: " + uri);
        }
        // As documented for SQLiteDatabase.update, a null selection updates every row of the
        // table; the return value is the number of rows affected.
        rowCount = sqlDB.update(queryTable, values, selection, selectionArgs);
	    // Notifies the request URI whatever rowCount is, so cursors registered on it reload even
	    // when nothing matched.
	    getContext().getContentResolver().notifyChange(uri, null);
        final long executingTime = System.currentTimeMillis() - startTimeStamp;
        if (executingTime > LONG_TIME) {
            // The Exception exists only to supply a stack trace. This log line prints the
            // selection where delete and insert print the route code.
            Exception ex = new Exception();
            Log.d("DbDebug", "Long executing update, took " + executingTime + " ms");
            Log.d("DbDebug", "Update: uri:" + uri + ", selection: " + selection, ex);
        }
        return rowCount;
    }
}
