/*
 * Drives the search-history content provider through a ContentResolver. It makes seven inserts,
 * runs a query capped by a "limit" query parameter, does one update and deletes every row.
 * Meanwhile an observer registered on the table URI counts the change notifications.
 */
package com.obrodor.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.obrodor.database.IfChangeTables.SearchHistoryTables;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class IfChangeProviderTest {

    @Test
    public void searchHistoryRowsWithLimitAndChangeNotification() {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        final AtomicInteger changes = new AtomicInteger();
        // notifyForDescendants is true, so notifications on URIs under CONTENT_URI count too; the
        // Handler delivers them on the main looper, which is why they are only counted after that
        // looper is idled.
        resolver.registerContentObserver(SearchHistoryTables.CONTENT_URI, true, new ContentObserver(new Handler(Looper.getMainLooper())) {
            @Override
            public void onChange(boolean selfChange) {
                changes.incrementAndGet();
            }
        });
        for (int i = 0; i < 7; i++) {
            ContentValues values = new ContentValues();
            values.put(SearchHistoryTables.NAME, "k" + i);
            // Using i as UPDATE_TIME gives row "k6" the largest time, so it comes first in the
            // DESC order below.
            values.put(SearchHistoryTables.UPDATE_TIME, i);
            resolver.insert(SearchHistoryTables.CONTENT_URI, values);
        }
        // Seven rows, a limit of 5 and newest-first order return rows k6 down to k2.
        Uri limited = SearchHistoryTables.CONTENT_URI.buildUpon().appendQueryParameter("limit", "5").build();
        Cursor cursor = resolver.query(limited, null, null, null, SearchHistoryTables.UPDATE_TIME + " DESC");
        assertEquals(5, cursor.getCount());
        cursor.moveToFirst();
        assertEquals("k6", cursor.getString(cursor.getColumnIndex(SearchHistoryTables.NAME)));
        cursor.close();

        ContentValues values = new ContentValues();
        values.put(SearchHistoryTables.KEYWORD, "java");
        assertEquals(1, resolver.update(SearchHistoryTables.CONTENT_URI, values, SearchHistoryTables.NAME + "=?", new String[] { "k3" }));
        // A null selection deletes all seven rows, and the returned count is the number removed.
        assertEquals(7, resolver.delete(SearchHistoryTables.CONTENT_URI, null, null));
        ShadowLooper.idleMainLooper();
        // Seven inserts, one update and one delete give at least nine notifications; ">=" allows
        // for more than one per operation.
        assertTrue(changes.get() >= 9);
    }
}
