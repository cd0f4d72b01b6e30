/*
 * Uses the first path segment of a uri as the table name. table() checks it against the four names
 * in IfChangeTables and throws for any other. Query hands the optional limit parameter to SQLite.
 * Insert, delete and update each call notifyChange on the uri they were given, and query registers
 * its cursor on that same uri, so cursors on a table reload after each write.
 */
package com.obrodor.database;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

/**
 * Serves the tables of IfChangeTables at content://com.obrodor.provider/&lt;table&gt;. A query
 * takes an optional limit parameter (?limit=5); every change is announced to the table's
 * observers, so the CursorLoaders reload.
 */
public class IfChangeProvider extends ContentProvider {

    /**
     * Set once in onCreate and shared by all calls.
     */
    private IfChangeDatabaseHelper mHelper;

    @Override
    public boolean onCreate() {
        // Only builds the helper; the database itself is opened by the first getReadableDatabase
        // or getWritableDatabase.
        mHelper = new IfChangeDatabaseHelper(getContext());
        return true;
    }

    /**
     * Only segment 0 counts, so .../<table>/5 still names <table>, and the 5 does not filter rows.
     * A uri with no path makes get(0) throw IndexOutOfBoundsException.
     */
    private static String table(Uri uri) {
        String table = uri.getPathSegments().get(0);
        if (!table.equals(IfChangeTables.SearchHistoryTables.TABLE_NAME)
                && !table.equals(IfChangeTables.UserResumeTable.TABLE_NAME)
                && !table.equals(IfChangeTables.EducationTable.TABLE_NAME)
                && !table.equals(IfChangeTables.WorkTable.TABLE_NAME)) {
            throw new IllegalArgumentException("Unknown uri " + uri);
        }
        return table;
    }

    private void notifyChange(Uri uri) {
        // A null observer means every observer registered on this uri is told.
        getContext().getContentResolver().notifyChange(uri, null);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // ?limit=5 returns at most 5 rows; without the parameter the value is null and there is no
        // limit. Grouping is never used.
        Cursor cursor = mHelper.getReadableDatabase().query(table(uri), projection, selection, selectionArgs,
                null, null, sortOrder, uri.getQueryParameter("limit"));
        // Ties the cursor to this uri, so a later notifyChange on it makes loaders requery.
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        // For example, table T gives vnd.android.cursor.dir/vnd.com.obrodor.T.
        return "vnd.android.cursor.dir/vnd.com.obrodor." + table(uri);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // The returned row id is appended to the uri: row 7 gives .../<table>/7.
        long id = mHelper.getWritableDatabase().insert(table(uri), null, values);
        notifyChange(uri);
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int count = mHelper.getWritableDatabase().delete(table(uri), selection, selectionArgs);
        // Observers are told even when count is 0.
        notifyChange(uri);
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        SQLiteDatabase db = mHelper.getWritableDatabase();
        int count = db.update(table(uri), values, selection, selectionArgs);
        notifyChange(uri);
        return count;
    }
}
