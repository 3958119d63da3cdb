/*
 * Stores and looks up connect-scheme HK codes in the hkcodes table, using the shared database from
 * DratetoDbHelper.db(). Saving only inserts rows, so a full refresh is deleteAllHkcodes followed
 * by saveHkCodes; otherwise an earlier row with the same code stays beside the new one. getHkCodes
 * reads the rows back for a comma-separated list of codes.
 */
package com.drateto.core.sqlite;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.drateto.core.sqlite.table.HkCodes;

import java.util.ArrayList;
import java.util.List;

/**
 * The stored HK codes of the connect schemes.
 */
public class HkCodesTable {

    public void deleteAllHkcodes() {
        DratetoDbHelper.db().delete("hkcodes", null, null);
    }

    public void saveHkCodes(List<HkCodes> list) {
        if (list == null) return;
        SQLiteDatabase db = DratetoDbHelper.db();
        // One transaction wraps all the inserts. If the loop throws, setTransactionSuccessful is
        // skipped and endTransaction rolls every insert of this call back.
        db.beginTransaction();
        try {
            for (HkCodes h : list) {
                ContentValues cv = new ContentValues();
                cv.put("code", h.getCode());
                cv.put("type", h.getType());
                db.insert("hkcodes", null, cv);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /** The rows of the given codes (comma separated). */
    public List<HkCodes> getHkCodes(String codes) {
        List<HkCodes> result = new ArrayList<HkCodes>();
        if (codes == null || codes.length() == 0) return result;
        String[] list = codes.split(",");
        StringBuilder where = new StringBuilder("code IN (");
        // One placeholder per code, e.g. "A,B,C" gives code IN (?,?,?) with the three codes bound
        // as arguments.
        for (int i = 0; i < list.length; i++) where.append(i == 0 ? "?" : ",?");
        Cursor c = DratetoDbHelper.db().query("hkcodes", new String[]{"code", "type"}, where.append(')').toString(),
                list, null, null, null);
        try {
            while (c.moveToNext()) {
                HkCodes h = new HkCodes();
                h.setCode(c.getString(0));
                h.setType(c.getString(1));
                result.add(h);
            }
        } finally {
            c.close();
        }
        return result;
    }
}
