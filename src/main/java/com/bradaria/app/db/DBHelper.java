/*
 * Opens the local SQLite database through SQLiteOpenHelper, creates the contacts and mail-send
 * tables from TableHelper's SQL when the file is first made, and routes upgrades by the stored old
 * version.
 */
package com.bradaria.app.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "jointoffice.db";

    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade with the stored version the next time the
     * database opens.
     */
    private static final int DATABASE_VERSION = 3;

    private static final Object contactsLock = new Object();

    private static final Object mailLock = new Object();

    public DBHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // 创建通讯录信息表
        db.execSQL(TableHelper.CREATE_TABLE_CONTACTS);
        // 创建邮件发送表
        db.execSQL(TableHelper.CREATE_TABLE_MAIL);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // From version 1 both steps run in order, from 2 only the second, and any other old
        // version runs nothing.
        if (oldVersion == 1) {
            doWhenOldVersion_1(db);
            doWhenOldVersion_2(db);
        } else if (oldVersion == 2) {
            // update to version 3
            doWhenOldVersion_2(db);
        }

    }

    private void doWhenOldVersion_1(SQLiteDatabase db) {
    }

    private void doWhenOldVersion_2(SQLiteDatabase db) {
    }

    @SuppressWarnings("unused")
    private int getColumIndex(Cursor cursor, String columName) {
        return cursor.getColumnIndex(columName);
    }
}
