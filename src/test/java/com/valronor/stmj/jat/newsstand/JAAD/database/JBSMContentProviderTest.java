/*
 * Robolectric tests that drive the database content provider through a ContentResolver and fix its
 * behaviour: the URI that insert returns, per-table conflict handling, update and delete counts,
 * refusal of unknown paths, two raw-SQL query paths, change notifications and batch atomicity.
 * After each test, clearDbHelper closes the DBHelper singleton and clears it by reflection, so the
 * next test builds a new helper against its own application. Rows are built with values, which
 * stores every value as a string, and read with column, which drains and then closes the cursor.
 */
package com.valronor.stmj.jat.newsstand.JAAD.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class JBSMContentProviderTest {
    /**
     * Same authority as JBSMContract's base URI; applyBatch is addressed by it.
     */
    private static final String AUTHORITY = "com.valronor.stmj.jat.newsstand.JAAD.database.provider";
    /**
     * The same table names that DBHelper creates; the test expects the provider to map a path to
     * each of them.
     */
    private static final String[] TABLES = {"journal", "article", "issue", "journal_link", "config", "society_link",
            "section", "article_media_type", "author", "article_date", "aim_and_scope", "editors_and_board", "file_size",
            "new_aip_table", "highlight_object", "announcements", "license", "AuthenticationTbl", "top_articles", "dates",
            "open_access", "feed_central_app", "feed_entries", "feed_central_journal", "journal_themes", "app_theme",
            "search_history", "users", "journal_user", "sequential_download", "parallel_download", "push_segment",
            "push_section"};

    private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

    @After
    public void clearDbHelper() throws Exception {
        // Closing the helper before nulling it releases the open connection. Nulling it makes the
        // next getInstance build a new helper.
        Field instance = DBHelper.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        ((DBHelper) instance.get(null)).close();
        instance.set(null, null);
    }

    private static Uri uri(String path) {
        return Uri.withAppendedPath(Uri.parse("content://" + AUTHORITY), path);
    }

    /**
     * Takes alternating name and value pairs; an odd-length array throws at its last name. Every
     * value is stored as a string through String.valueOf, so 7 goes in as "7" and SQLite's INTEGER
     * affinity turns it back into 7.
     */
    private static ContentValues values(Object... namesAndValues) {
        ContentValues values = new ContentValues();
        for (int i = 0; i < namesAndValues.length; i += 2) {
            values.put((String) namesAndValues[i], String.valueOf(namesAndValues[i + 1]));
        }
        return values;
    }

    /**
     * Reads one column from every remaining row and then closes the cursor, so the cursor cannot
     * be reused. getColumnIndexOrThrow fails the test when the column is absent instead of
     * returning -1.
     */
    private static List<String> column(Cursor cursor, String name) {
        List<String> result = new ArrayList<>();
        while (cursor.moveToNext()) {
            result.add(cursor.getString(cursor.getColumnIndexOrThrow(name)));
        }
        cursor.close();
        return result;
    }

    /**
     * Counts onChange calls. The null Handler makes dispatch call onChange directly instead of
     * posting it, so the count can be checked right after a change.
     */
    private static class CountingObserver extends ContentObserver {
        int changes;

        CountingObserver() {
            super(null);
        }

        @Override
        public void onChange(boolean selfChange) {
            changes++;
        }
    }

    private Uri insertJournal(int id, String name) {
        return resolver.insert(uri("journal"), values("journal_id", id, "name", name));
    }

    @Test
    public void insertedRowsAreQueriedBackAndConflictsFollowEachTablesPolicy() {
        // The returned URI is the table path followed by the new row's id.
        assertEquals("journal/1", insertJournal(1, "Cell").toString());
        insertJournal(2, "Acta");
        assertEquals(List.of("Acta", "Cell"), column(resolver.query(uri("journal"), null, null, null, "name"), "name"));
        assertEquals(List.of("Cell"), column(resolver.query(uri("journal"), new String[]{"name"}, "journal_id = ?", new String[]{"1"}, null), "name"));

        // A second insert with key 1 replaces the name and still leaves two rows.
        insertJournal(1, "Cell Reports");
        assertEquals(List.of("Cell Reports", "Acta"), column(resolver.query(uri("journal"), null, null, null, "journal_id"), "name"));

        assertEquals("article/7", resolver.insert(uri("article"), values("article_id", 7, "title", "first")).toString());
        // On a key clash, article keeps the first row: the second insert is ignored and the URI
        // carries -1, the id that SQLite reports when nothing was inserted.
        assertEquals("article/-1", resolver.insert(uri("article"), values("article_id", 7, "title", "second")).toString());
        assertEquals(List.of("first"), column(resolver.query(uri("article"), null, null, null, null), "title"));

        resolver.insert(uri("feed_entries"), values("entry_id", 1, "title", "News"));
        resolver.insert(uri("feed_entries"), values("entry_id", 2, "title", "News"));
        // Two rows with different keys but equal titles are expected to give back one title.
        assertEquals(List.of("News"), column(resolver.query(uri("feed_entries"), new String[]{"title"}, null, null, null), "title"));
    }

    @Test
    public void everyTableTakesAnInsertAndGivesItBack() {
        for (String table : TABLES) {
            // An insert that sets only rowid 7 works on every table. Where the key is the single
            // INTEGER PRIMARY KEY it is the rowid, and SQLite accepts null in text or composite
            // key columns.
            assertEquals(table, table + "/7", resolver.insert(uri(table), values("rowid", 7)).toString());
            // file_size is read with a whole SQL statement as its selection
            Cursor cursor = table.equals("file_size")
                    ? resolver.query(uri(table), null, "SELECT rowid AS id FROM file_size", null, null)
                    : resolver.query(uri(table), new String[]{"rowid AS id"}, "rowid = ?", new String[]{"7"}, null);
            // Aliasing rowid as id gives one column name across tables whose key columns differ.
            assertEquals(table, List.of("7"), column(cursor, "id"));
        }
    }

    @Test
    public void updateAndDeleteReturnTheirCounts() {
        insertJournal(1, "Cell");
        insertJournal(2, "Acta");
        assertEquals(1, resolver.update(uri("journal"), values("name", "Nature"), "journal_id = ?", new String[]{"2"}));
        assertEquals(List.of("Cell", "Nature"), column(resolver.query(uri("journal"), null, null, null, "journal_id"), "name"));

        // aim_and_scope and editors_and_board drop the selection arguments that callers hand on
        resolver.insert(uri("aim_and_scope"), values("journal_id", 1, "content", "old"));
        // The arguments are expected to be ignored here. If the extra argument were bound to a
        // selection with no placeholder, Android's SQLite layer would throw instead of returning a
        // count of 1.
        assertEquals(1, resolver.update(uri("aim_and_scope"), values("content", "new"), "journal_id = 1", new String[]{"1"}));
        assertEquals(List.of("new"), column(resolver.query(uri("aim_and_scope"), null, null, null, null), "content"));

        // A null selection deletes every row and returns their count, 2; the next delete matches
        // nothing and returns 0.
        assertEquals(2, resolver.delete(uri("journal"), null, null));
        assertEquals(0, resolver.delete(uri("journal"), "journal_id = ?", new String[]{"1"}));
    }

    @Test
    public void unknownPathsAreRefused() {
        Uri unknown = uri("no_such_table");
        assertThrows(IllegalArgumentException.class, () -> resolver.insert(unknown, values("a", 1)));
        assertThrows(IllegalArgumentException.class, () -> resolver.update(unknown, values("a", 1), null, null));
        assertThrows(IllegalArgumentException.class, () -> resolver.delete(unknown, null, null));
        // For an unknown path, insert, update and delete throw, while query returns null instead.
        assertNull(resolver.query(unknown, null, null, null, null));
    }

    @Test
    public void journalIssueJoinListsEachJournalWithItsIssuesAndHearsJournalChanges() {
        insertJournal(1, "Cell");
        insertJournal(2, "Acta");
        resolver.insert(uri("issue"), values("issue_id", 10, "journal_id", 1, "volume", "v1"));
        resolver.insert(uri("issue"), values("issue_id", 11, "journal_id", 1, "volume", "v2"));

        Cursor join = resolver.query(uri("JournalJoinIssuesTbl"), null, null, null, null);
        List<String> rows = new ArrayList<>();
        while (join.moveToNext()) {
            rows.add(join.getString(join.getColumnIndexOrThrow("name")) + ":" + join.getString(join.getColumnIndexOrThrow("volume")));
        }
        rows.sort(null);
        // The expected rows match journal LEFT JOIN issue: Acta has no issue, so its volume is
        // null, and concatenating that null gives "null". The rows are sorted first because the
        // query sets no order.
        assertEquals(List.of("Acta:null", "Cell:v1", "Cell:v2"), rows);

        CountingObserver observer = new CountingObserver();
        join.registerContentObserver(observer);
        insertJournal(3, "Lancet");
        // The join cursor is expected to watch the journal URI, so one journal insert triggers its
        // observer once.
        assertEquals(1, observer.changes);
        join.close();
    }

    @Test
    public void rawSqlPathsRunTheSelectionAsAWholeStatementAndHearArticleChanges() {
        resolver.insert(uri("issue"), values("issue_id", 10, "journal_id", 1, "volume", "v1"));
        resolver.insert(uri("article"), values("article_id", 7, "issue_id", 10, "title", "Cells"));
        // For this path the selection is the whole SQL statement and the projection is null, so
        // columns are read by position.
        Cursor join = resolver.query(uri("ArticleJoinIssuesTbl"), null,
                "SELECT title, volume FROM article JOIN issue USING (issue_id)", null, null);
        assertTrue(join.moveToFirst());
        assertEquals("Cells v1", join.getString(0) + " " + join.getString(1));

        CountingObserver observer = new CountingObserver();
        join.registerContentObserver(observer);
        resolver.insert(uri("article"), values("article_id", 8, "issue_id", 10));
        // The article insert notifies the observer on this join cursor.
        assertEquals(1, observer.changes);
        join.close();

        Cursor issueArticles = resolver.query(uri("IssueTbl LEFT JOIN Articletbl ON IssueTbl.issue_id = Articletbl.IssueID"), null,
                "SELECT title FROM issue LEFT JOIN article USING (issue_id) ORDER BY article_id", null, null);
        // Issue 10 joins articles 7 and 8, and article 8 was inserted without a title, so ordering
        // by article_id gives Cells and then null. Arrays.asList is used here because List.of
        // rejects null.
        assertEquals(Arrays.asList("Cells", null), column(issueArticles, "title"));
    }

    @Test
    public void insertUpdateAndDeleteNotifyTheirUrisObservers() {
        CountingObserver observer = new CountingObserver();
        // With notifyForDescendants false, only notifications on the journal URI itself count, not
        // ones on journal/1.
        resolver.registerContentObserver(uri("journal"), false, observer);
        insertJournal(1, "Cell");
        resolver.update(uri("journal"), values("name", "Acta"), null, null);
        resolver.delete(uri("journal"), null, null);
        // One notification each from the insert, the update and the delete.
        assertEquals(3, observer.changes);
    }

    @Test
    public void applyBatchLandsAllOperationsOrNone() throws Exception {
        ArrayList<ContentProviderOperation> batch = new ArrayList<>();
        batch.add(ContentProviderOperation.newInsert(uri("journal")).withValues(values("journal_id", 1)).build());
        batch.add(ContentProviderOperation.newInsert(uri("issue")).withValues(values("issue_id", 10, "journal_id", 1)).build());
        // applyBatch returns results in operation order, so index 1 is the issue insert.
        assertEquals("issue/10", resolver.applyBatch(AUTHORITY, batch)[1].uri.toString());

        batch.set(0, ContentProviderOperation.newInsert(uri("journal")).withValues(values("journal_id", 2)).build());
        batch.set(1, ContentProviderOperation.newInsert(uri("no_such_table")).withValues(values("a", 1)).build());
        assertThrows(IllegalArgumentException.class, () -> resolver.applyBatch(AUTHORITY, batch));
        // Only journal 1 remains, so journal 2's insert must have been undone when the unknown
        // path failed later in the same batch.
        assertEquals(List.of("1"), column(resolver.query(uri("journal"), null, null, null, null), "journal_id"));
    }
}
