package com.valronor.stmj.jat.newsstand.JAAD.database;

public final class DatabaseQueries {

    // Each journal with its issues; a journal without issues shows once, with null issue columns
    public static String getQueryForJournalIssueJoin() {
        return "SELECT * FROM journal LEFT JOIN issue USING (journal_id)";
    }
}
