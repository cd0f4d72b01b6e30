/*
 * Opens the app's SQLite file ifchange.db at schema version 1 and, when that file does not yet
 * exist, builds the search history, resume, education and work tables from the CREATE statements
 * in IfChangeTables.
 */
package com.obrodor.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.obrodor.database.IfChangeTables.EducationTable;
import com.obrodor.database.IfChangeTables.SearchHistoryTables;
import com.obrodor.database.IfChangeTables.UserResumeTable;
import com.obrodor.database.IfChangeTables.WorkTable;

public class IfChangeDatabaseHelper extends SQLiteOpenHelper {

    /**
     * 数据库名字
     */
    private static final String DB_NAME    = "ifchange.db";
    /**
     * 数据库版本
     */
    private static final int    DB_VERSION = 1;

    public IfChangeDatabaseHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(SearchHistoryTables.SQL_CREATE);
        db.execSQL(UserResumeTable.SQL_CREATE);
        db.execSQL(EducationTable.SQL_CREATE);
        db.execSQL(WorkTable.SQL_CREATE);
    }

    /**
     * Runs only when DB_VERSION is raised above the version stored in an existing file; the body
     * leaves the existing tables untouched.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
