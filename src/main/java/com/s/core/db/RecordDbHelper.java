/*
 * Base for small SQLite stores that keep plain text records in one column of one table; subclasses
 * pass the file and table names. Rows have no key, so equal texts can be stored more than once,
 * and contains and delete match by exact text. Every access method is synchronized on the helper,
 * so calls from the caller's thread and from NetworkReporter's worker run one at a time.
 */
package com.s.core.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 单表单列的文本记录库，子类只给出库名和表名
 */
public abstract class RecordDbHelper extends SQLiteOpenHelper {

    private static final String COLUMN = "record";

    private final String table;

    protected RecordDbHelper(Context context, String name, String table) {
        super(context, name, null, 1);
        this.table = table;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only when the database file is first created at version 1.
        db.execSQL("CREATE TABLE " + table + " (" + COLUMN + " TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public synchronized void save(String record) {
        ContentValues values = new ContentValues();
        values.put(COLUMN, record);
        getWritableDatabase().insert(table, null, values);
    }

    public synchronized boolean contains(String record) {
        try (Cursor cursor = getReadableDatabase().query(table, null, COLUMN + " = ?", new String[]{record}, null, null, null)) {
            return cursor.moveToFirst();
        }
    }

    public synchronized void delete(String record) {
        // Removes every row whose text equals record, duplicates included.
        getWritableDatabase().delete(table, COLUMN + " = ?", new String[]{record});
    }

    /**
     * @return 所有记录，按存入顺序
     */
    public synchronized List<String> getRecordList() {
        List<String> list = new ArrayList<String>();
        try (Cursor cursor = getReadableDatabase().query(table, new String[]{COLUMN}, null, null, null, null, "rowid")) {
            while (cursor.moveToNext()) {
                list.add(cursor.getString(0));
            }
        }
        return list;
    }
}
