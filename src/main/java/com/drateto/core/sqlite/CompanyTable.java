/*
 * Keeps the searchable code list in the company table of the DratetoDbHelper database.
 * saveBatchData inserts rows in one transaction and deleteCompanyByMarket removes whole markets.
 * Every likeData overload funnels into query, which builds a WHERE clause with bound arguments and
 * returns the matches sorted by stockID.
 */
package com.drateto.core.sqlite;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.drateto.core.SearchResultItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The stored code list the search looks in: by code, name or pinyin, optionally limited to
 * subtypes and markets.
 */
public class CompanyTable {

    /**
     * Markets are compared without case; an empty list deletes nothing, and a null list throws
     * NullPointerException.
     */
    public void deleteCompanyByMarket(List<String> markets) {
        SQLiteDatabase db = DratetoDbHelper.db();
        for (String m : markets) {
            db.delete("company", "market = ? COLLATE NOCASE", new String[]{m});
        }
    }

    public void saveBatchData(ArrayList<SearchResultItem> list) {
        if (list == null) return;
        SQLiteDatabase db = DratetoDbHelper.db();
        // The whole batch runs in one transaction: if anything in the loop throws, endTransaction
        // runs without setTransactionSuccessful and no row of the batch is kept.
        db.beginTransaction();
        try {
            for (SearchResultItem item : list) {
                ContentValues cv = new ContentValues();
                cv.put("stockID", item.getStockID());
                cv.put("name", item.getName());
                cv.put("pinyin", item.getPinyin());
                cv.put("market", item.getMarket());
                cv.put("subtype", item.getSubtype());
                db.insert("company", null, cv);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public ArrayList<SearchResultItem> likeData(String keyword) {
        return query(keyword, null, null);
    }

    /** Values are subtypes when they are digits, otherwise markets. */
    public ArrayList<SearchResultItem> likeData(String keyword, List<String> values) {
        // Only the first value is checked, so ["1","sh"] is treated as subtypes. An empty list
        // filters on the keyword alone.
        boolean digits = !values.isEmpty() && values.get(0).matches("[0-9]+");
        return digits ? query(keyword, values, null) : query(keyword, null, values);
    }

    public ArrayList<SearchResultItem> likeData(String keyword, List<String> subtypes, List<String> markets) {
        return query(keyword, subtypes, markets);
    }

    private ArrayList<SearchResultItem> query(String keyword, List<String> subtypes, List<String> markets) {
        // The clause starts with 1 so each condition can be added as AND; with no keyword and no
        // filters, every row is returned.
        StringBuilder where = new StringBuilder("1");
        List<String> args = new ArrayList<String>();
        if (keyword != null && keyword.length() > 0) {
            where.append(" AND (stockID LIKE ? OR name LIKE ? OR pinyin LIKE ?)");
            // The keyword matches as a substring of code, name or pinyin, and % or _ inside it act
            // as wildcards.
            String like = "%" + keyword + "%";
            args.add(like);
            args.add(like);
            args.add(like);
        }
        in(where, args, "subtype", subtypes);
        in(where, args, "market", markets);
        ArrayList<SearchResultItem> result = new ArrayList<SearchResultItem>();
        // Arguments are added in keyword, subtypes, markets order, which matches the order of the
        // placeholders in where.
        Cursor c = DratetoDbHelper.db().query("company", new String[]{"stockID", "name", "pinyin", "market", "subtype"},
                where.toString(), args.toArray(new String[args.size()]), null, null, "stockID");
        try {
            while (c.moveToNext()) {
                SearchResultItem item = new SearchResultItem();
                item.setStockID(c.getString(0));
                item.setName(c.getString(1));
                item.setPinyin(c.getString(2));
                item.setMarket(c.getString(3));
                item.setSubtype(c.getString(4));
                result.add(item);
            }
        } finally {
            // Closed in finally so the cursor is released even when reading a row throws.
            c.close();
        }
        return result;
    }

    /**
     * Appends "column COLLATE NOCASE IN (?,?,...)" with one placeholder per value, so markets [sh,
     * sz] gives "market COLLATE NOCASE IN (?,?)"; null or empty values add nothing.
     */
    private static void in(StringBuilder where, List<String> args, String column, List<String> values) {
        if (values == null || values.isEmpty()) return;
        where.append(" AND ").append(column).append(" COLLATE NOCASE IN (");
        for (int i = 0; i < values.size(); i++) {
            where.append(i == 0 ? "?" : ",?");
            args.add(values.get(i));
        }
        where.append(')');
    }
}
