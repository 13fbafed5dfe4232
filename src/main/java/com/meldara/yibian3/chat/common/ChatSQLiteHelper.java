/*
 * Opens the local chat database and, when SQLite creates the file for the first time, hands table
 * creation to ChatRecordDao.
 */
package com.meldara.yibian3.chat.common;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.meldara.yibian3.chat.dao.ChatRecordDao;

public final class ChatSQLiteHelper extends SQLiteOpenHelper {

    public final static String DB_NAME = "zhd_chat";
    public final static String TABLE_NAME = "zhd_chat";

    public ChatSQLiteHelper(Context context, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, DB_NAME, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The table is only created when SQLite supplies a database handle.
        if (db != null) {
            ChatRecordDao.instance.create(db);
        }
    }

    /**
     * Upgrades do nothing, so raising the version passed to the constructor leaves existing tables
     * and rows as they are.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
