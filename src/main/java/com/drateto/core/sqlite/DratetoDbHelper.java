/*
 * Opens one shared SQLite database file at schema version 1 and creates its two tables on first
 * open. Callers reach it only through db(), which builds the helper lazily.
 */
package com.drateto.core.sqlite;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.drateto.core.network.Network;

/**
 * The database of the quote client: the code list (company) and the connect-scheme HK codes (hkcodes).
 */
class DratetoDbHelper extends SQLiteOpenHelper {
    private static DratetoDbHelper instance;

    private DratetoDbHelper() {
        super(Network.context, "drateto.db", null, 1);
    }

    /**
     * Synchronized so that concurrent first calls build a single helper. The constructor passes
     * Network.context, so that field needs to be set before the first call.
     */
    static synchronized SQLiteDatabase db() {
        if (instance == null) instance = new DratetoDbHelper();
        return instance.getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE company (stockID TEXT, name TEXT, pinyin TEXT, market TEXT, subtype TEXT)");
        db.execSQL("CREATE TABLE hkcodes (code TEXT, type TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
