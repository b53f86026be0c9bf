/*
 * Builds the content URIs that clients use for the journal, issue and article tables: each one is
 * the provider's base URI with the table name appended as a single path segment.
 */
package com.valronor.stmj.jat.newsstand.JAAD.database;

import android.net.Uri;

public final class JBSMContract {
    private static final Uri BASE_CONTENT_URI = Uri.parse("content://com.valronor.stmj.jat.newsstand.JAAD.database.provider");

    public static final class JournalsTable {
        public static final Uri CONTENT_URI = Uri.withAppendedPath(BASE_CONTENT_URI, "journal");
    }

    public static final class IssueTable {
        public static final Uri CONTENT_URI = Uri.withAppendedPath(BASE_CONTENT_URI, "issue");
    }

    public static final class ArticleTable {
        public static final Uri CONTENT_URI = Uri.withAppendedPath(BASE_CONTENT_URI, "article");
    }
}
