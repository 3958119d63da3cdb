/*
 * Keeps a local SQLite queue of entrust records waiting to be uploaded, with most text columns
 * encrypted at rest. insert adds rows in the "init" upload state, and loadPending reads back the
 * rows with entrustStatus "1" that are new, failed or stuck mid-upload. updateStatus moves a batch
 * to another upload state with a timestamp, and delete drops a batch once it is sent. All of these
 * share one process-wide instance and its EntrustDbHelper, which creates the table on first open.
 * Errors inside the four data methods are logged and swallowed, so callers get an empty or partial
 * list, or a silent no-op, instead of an exception.
 */
package com.cylelor.app.xf.robo.advisor.models.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.cylelor.app.xf.robo.advisor.models.entities.response.EntrustInfo;
import com.cylelor.utilities.crypto.CryptoUtils;
import com.cylelor.utilities.log.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class EntrustInfoStore {

    private static final String TAG = EntrustInfoStore.class.getSimpleName();

    /**
     * Created lazily by getInstance and held in this static field, so the same helper serves every
     * later caller.
     */
    private static EntrustInfoStore instance;

    private EntrustDbHelper dbHelper;

    private EntrustInfoStore(Context context) {
        this.dbHelper = new EntrustDbHelper(context);
    }

    /**
     * Synchronized so two threads cannot build two helpers. Only the first call's context is used,
     * and later context arguments are ignored.
     */
    public static synchronized EntrustInfoStore getInstance(Context context) {
        if (instance == null) {
            instance = new EntrustInfoStore(context);
        }

        return instance;
    }

    /**
     * Writes each record as its own row, starting in upload state "init" so that loadPending picks
     * it up. A null or empty list does nothing.
     */
    public void insert(List<EntrustInfo> entrustInfos) {
        if (entrustInfos == null || entrustInfos.isEmpty()) {
            return;
        }

        // One timestamp serves the whole batch, as both insertTime and the first
        // updateUploadStatusTime.
        long insertTime = System.currentTimeMillis();

        try {
            // The catch sits outside the loop, so if anything in the loop throws, the rows already
            // written stay and the rest of the batch is skipped.
            SQLiteDatabase db = dbHelper.getWritableDatabase();

            for (EntrustInfo info : entrustInfos) {
                ContentValues values = new ContentValues();
                values.put("clientId", encrypt(info.getClientId()));
                values.put("strategyId", encrypt(info.getStrategyId()));
                values.put("recommendedTime", encrypt(info.getRecommendedTime()));
                values.put("stockCode", encrypt(info.getStockCode()));
                values.put("entrustNo", encrypt(info.getEntrustNo()));
                values.put("entrustPrice", encrypt(info.getEntrustPrice()));
                values.put("entrustAmount", encrypt(info.getEntrustAmount()));
                values.put("entrustBs", encrypt(info.getEntrustBs()));
                values.put("entrustTime", encrypt(info.getEntrustTime()));
                // Left unencrypted because loadPending compares this column directly against "1"
                // in its SQL filter.
                values.put("entrustStatus", info.getEntrustStatus());
                values.put("errorResult", encrypt(info.getErrorResult()));
                values.put("insertTime", insertTime);
                values.put("uploadStatus", "init");
                values.put("updateUploadStatusTime", insertTime);
                values.put("market", encrypt(info.getMarket()));

                db.insert("EntrustInfo", null, values);
            }
        } catch (Exception ex) {
            LogUtils.error(TAG, ex.getMessage(), ex);
        }
    }

    /**
     * Returns the rows eligible for upload, decrypted back into EntrustInfo objects with their row
     * id set so that updateStatus and delete can address them. On an error it returns the rows
     * read so far.
     */
    public List<EntrustInfo> loadPending() {
        List<EntrustInfo> infos = new ArrayList<>();

        Cursor cursor = null;

        try {
            // Taken once so that every row is judged against the same instant.
            long now = System.currentTimeMillis();

            // All where args are bound as strings, so now is cast back to INTEGER for the
            // comparison. For example, a row marked uploading at 1,000,000 becomes eligible again
            // once now exceeds 1,120,000.
            SQLiteDatabase db = dbHelper.getReadableDatabase();

            // entries stuck in "uploading" for more than two minutes are picked up again
            cursor = db.query(
                    "EntrustInfo",
                    null,
                    "entrustStatus=? and (uploadStatus=? or uploadStatus=? or (uploadStatus=? and updateUploadStatusTime + 120000 < CAST(? AS INTEGER)))",
                    new String[] { "1", "init", "failure", "uploading", String.valueOf(now)},
                    null,
                    null,
                    null
            );

            // Columns are looked up by name on each row, so the column order in the table does not
            // matter.
            while (cursor != null && cursor.moveToNext()) {
                EntrustInfo info = new EntrustInfo();
                info.setId(cursor.getLong(cursor.getColumnIndex("id")));
                info.setClientId(decrypt(cursor.getString(cursor.getColumnIndex("clientId"))));
                info.setStrategyId(decrypt(cursor.getString(cursor.getColumnIndex("strategyId"))));
                info.setRecommendedTime(decrypt(cursor.getString(cursor.getColumnIndex("recommendedTime"))));
                info.setStockCode(decrypt(cursor.getString(cursor.getColumnIndex("stockCode"))));
                info.setEntrustNo(decrypt(cursor.getString(cursor.getColumnIndex("entrustNo"))));
                info.setEntrustPrice(decrypt(cursor.getString(cursor.getColumnIndex("entrustPrice"))));
                info.setEntrustAmount(decrypt(cursor.getString(cursor.getColumnIndex("entrustAmount"))));
                info.setEntrustBs(decrypt(cursor.getString(cursor.getColumnIndex("entrustBs"))));
                info.setEntrustTime(decrypt(cursor.getString(cursor.getColumnIndex("entrustTime"))));
                // Read without decrypt, to match how insert stores this column.
                info.setEntrustStatus(cursor.getString(cursor.getColumnIndex("entrustStatus")));
                info.setErrorResult(decrypt(cursor.getString(cursor.getColumnIndex("errorResult"))));
                info.setMarket(decrypt(cursor.getString(cursor.getColumnIndex("market"))));

                infos.add(info);
            }
        } catch (Exception ex) {
            LogUtils.error(TAG, ex.getMessage(), ex);
        } finally {
            // Closed in finally so the cursor is released even when decryption fails partway
            // through the loop.
            if (cursor != null) {
                cursor.close();
            }
        }

        return infos;
    }

    /**
     * Sets uploadStatus and updateUploadStatusTime on every row whose id matches a record in the
     * list. The stale check in loadPending measures its two minutes from updateTime.
     */
    public void updateStatus(List<EntrustInfo> entrustInfos, String status, long updateTime) {
        if (entrustInfos == null || entrustInfos.isEmpty()) {
            return;
        }

        int size = entrustInfos.size();

        // build where args
        String[] args = new String[entrustInfos.size()];

        // build where statement
        StringBuilder whereBuilder = new StringBuilder();
        // Adds one placeholder per record, and the last one closes the parenthesis. Three records
        // give "id IN (?,?,?)" with args such as {"4","7","9"}.
        whereBuilder.append("id IN (");
        for (int i = 0; i < size; i++) {
            if (i == size - 1) {
                whereBuilder.append("?)");
            } else {
                whereBuilder.append("?,");
            }

            // Uses the row id that loadPending set on each record.
            args[i] = String.valueOf(entrustInfos.get(i).getId());
        }
        String where = whereBuilder.toString();
        
        // build values
        ContentValues values = new ContentValues();
        values.put("updateUploadStatusTime", updateTime);
        values.put("uploadStatus", status);

        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();

            db.update(
                    "EntrustInfo",
                    values,
                    where,
                    args
            );
        } catch (Exception ex) {
            LogUtils.error(TAG, ex.getMessage(), ex);
        }
    }

    /**
     * Removes rows by id, building the same IN clause as updateStatus. The uploader calls it once
     * a batch has been sent.
     */
    public void delete(List<EntrustInfo> entrustInfos) {
        if (entrustInfos == null || entrustInfos.isEmpty()) {
            return;
        }

        int size = entrustInfos.size();

        // build where args
        String[] args = new String[entrustInfos.size()];

        // build where statement
        StringBuilder whereBuilder = new StringBuilder();
        whereBuilder.append("id IN (");
        for (int i = 0; i < size; i++) {
            if (i == size - 1) {
                whereBuilder.append("?)");
            } else {
                whereBuilder.append("?,");
            }

            args[i] = String.valueOf(entrustInfos.get(i).getId());
        }
        String where = whereBuilder.toString();

        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();

            db.delete(
                    "EntrustInfo",
                    where,
                    args
            );
        } catch (Exception ex) {
            LogUtils.error(TAG, ex.getMessage(), ex);
        }
    }

    /**
     * Null and empty strings are stored unchanged, so optional fields stay empty instead of
     * becoming ciphertext.
     */
    private static String encrypt(String input) {
        if (!TextUtils.isEmpty(input)) {
            return CryptoUtils.encrypt(input);
        }

        return input;
    }

    /**
     * Mirrors encrypt: null or empty column values come back as they are, without passing through
     * CryptoUtils.
     */
    private static String decrypt(String input) {
        if (!TextUtils.isEmpty(input)) {
            return CryptoUtils.decrypt(input);
        }

        return input;
    }

    /**
     * Opens the database file named after the package plus ".robo.advisor", at schema version 1.
     * It is an inner class, and only the store creates it.
     */
    private class EntrustDbHelper extends SQLiteOpenHelper {

        private EntrustDbHelper(Context context) {
            super(context, context.getPackageName() + ".robo.advisor", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // Runs every migration step from 0 up to the current version. The bound 1 must match
            // the version passed to super.
            for (int version = 0; version < 1; version++) {
                applyMigration(db, version);
            }
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Replays only the steps between the stored version and the new one. Raising the
            // schema means bumping the version and adding the next case below.
            for (int version = oldVersion; version < newVersion; version++) {
                applyMigration(db, version);
            }
        }

        private void applyMigration(SQLiteDatabase db, int version) {
            switch(version) {
                case 0:
                    // IF NOT EXISTS keeps this step harmless if the table is already there. insert
                    // leaves id, entrustStatus, insertTime, uploadStatus and
                    // updateUploadStatusTime in clear form and encrypts every other column.
                    String sql = "CREATE TABLE IF NOT EXISTS EntrustInfo(" +
                            "id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                            "clientId TEXT, " +
                            "strategyId TEXT, " +
                            "recommendedTime TEXT, " +
                            "stockCode TEXT, " +
                            "entrustNo TEXT, " +
                            "entrustPrice TEXT, " +
                            "entrustAmount INTEGER, " +
                            "entrustBs TEXT, " +
                            "entrustTime TEXT, " +
                            "entrustStatus TEXT, " +
                            "errorResult TEXT, " +
                            "insertTime INTEGER, " +
                            "uploadStatus TEXT, " +
                            "updateUploadStatusTime INTEGER," +
                            "market TEXT" +
                            ")";
                    db.execSQL(sql);
                    break;

            }
        }
    }
}
