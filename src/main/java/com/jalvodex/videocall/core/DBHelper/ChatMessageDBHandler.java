/*
 * Opens the SQLite file chats.db through SQLiteOpenHelper and defines its single chat_data table.
 * The table has an autoincrement _id and required text columns for sender, message and timestamp.
 */
package com.jalvodex.videocall.core.DBHelper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class ChatMessageDBHandler extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "chats.db";
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade on an existing database.
     */
    private static final int DATABASE_VERSION = 1;

    public ChatMessageDBHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only when chats.db does not exist yet.
        db.execSQL("CREATE TABLE chat_data (_id INTEGER PRIMARY KEY AUTOINCREMENT, sender TEXT NOT NULL, message TEXT NOT NULL, timestamp TEXT NOT NULL);");
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        // Any version change drops the table and recreates it empty, so stored rows do not survive
        // an upgrade.
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS chat_data");
        onCreate(sqLiteDatabase);
    }
}
