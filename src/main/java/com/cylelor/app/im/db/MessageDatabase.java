/*
 * Stores chat categories, messages and per-message read and click states in one SQLite database on
 * the device, behind a lazily created singleton. getInstance must be followed by init with a
 * Context before any query, because every method reaches the database through the helper that init
 * builds. Categories and messages are written by saveCategories and saveMessages. Separate
 * relation rows record arrivals and read state; insertMessageRelation adds them and the read-state
 * methods query and update them. updateUnreadCounts combines these tables to compute badge counts.
 * Messages and relations are matched to a client through SQL selections built by two helper
 * methods that treat shared rows differently.
 */
package com.cylelor.app.im.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;
import android.util.Log;

import com.cylelor.app.im.activity.model.ImagePreview;
import com.cylelor.app.im.util.FileHelper;
import com.cylelor.app.im.db.table.Category;
import com.cylelor.app.im.db.table.ClickMessageState;
import com.cylelor.app.im.db.table.Message;
import com.cylelor.app.im.db.table.MessageRelation;
import com.cylelor.app.im.db.table.MsgDirection;
import com.cylelor.app.im.db.table.MsgType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MessageDatabase {
    private static final String TAG = MessageDatabase.class.getSimpleName();

    /**
     * Set once by getInstance and never reset, so all callers share the same helper and database
     * connection.
     */
    private static MessageDatabase instance;

    /**
     * Null until init runs; each database call dereferences it.
     */
    private DbOpenHelper dbHelper;

    private MessageDatabase() {
    }

    /**
     * Builds the schema step by step: migrate(db, i) moves the schema from version i to i+1, so a
     * new install and an upgrade run the same steps in the same order.
     */
    private static class DbOpenHelper extends SQLiteOpenHelper {

        public DbOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
            super(context, name, factory, version);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // A database that is being created reports version 0, so the loop runs every step from
            // 0 through 4 and a new install ends with the same schema as a fully upgraded one.
            int oldVersion = db.getVersion();
            // Must equal the version that init passes to the helper; otherwise onUpgrade would be
            // asked to run steps this loop has already run, or steps would be skipped.
            int newVersion = 5;

            for (int i = oldVersion; i < newVersion; i++) {
                migrate(db, i);
            }
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Example: upgrading from 3 to 5 runs migrate(db, 3) and then migrate(db, 4), adding
            // the notifier columns and then delMsgId and the click-state table.
            for (int i = oldVersion; i < newVersion; i++) {
                migrate(db, i);
            }
        }

        private void migrate(SQLiteDatabase db, int oldVersion) {
            if (oldVersion == 0) {
                db.execSQL(Category.getCreateSql());
                db.execSQL(Message.getCreateSql());
            } else if (oldVersion == 1) {
                db.execSQL(MessageRelation.getCreateSql());
            } else if (oldVersion == 2) {
                db.execSQL("alter table " + "messageRelation add insertTime INTEGER");
            } else if (oldVersion == 3) {
                // Each column is added only if the table lacks it, so this step still succeeds
                // when the message table was created with some of these columns already present.
                if (!columnExists(db, "message", "kvMap")) {
                    db.execSQL("alter table message add kvMap TEXT");
                }
                if (!columnExists(db, "message", "descColor")) {
                    db.execSQL("alter table message add descColor TEXT");
                }
                if (!columnExists(db, "message", "remark")) {
                    db.execSQL("alter table message add remark TEXT");
                }
                if (!columnExists(db, "message", "jumpType")) {
                    db.execSQL("alter table message add jumpType TEXT");
                }
                if (!columnExists(db, "message", "webViewTitle")) {
                    db.execSQL("alter table message add webViewTitle TEXT");
                }
                if (!columnExists(db, "message", "webViewUrl")) {
                    db.execSQL("alter table message add webViewUrl TEXT");
                }
            } else if (oldVersion == 4) {
                // Unlike step 3, this step has no existence check, so it relies on the category
                // table not already having delMsgId.
                db.execSQL("alter table category add delMsgId TEXT");
                db.execSQL(ClickMessageState.getCreateClickMessageSql());
            }
        }

    }

    /**
     * Returns true only when the query succeeds and its column metadata includes the column; a
     * missing table or any other error is logged and gives false.
     */
    private static boolean columnExists(SQLiteDatabase db, String tableName, String columnName) {
        Cursor cursor = null;
        boolean result = false;

        try {
            // LIMIT 0 returns no rows but the cursor still describes every column, which is all
            // getColumnIndex needs.
            cursor = db.rawQuery("SELECT * FROM " + tableName + " LIMIT 0", null);
            result = (cursor != null && -1 != cursor.getColumnIndex(columnName));
        } catch (Exception e) {
            Log.e(TAG, "checkColumnExists=" + e.getMessage());
        } finally {
            if (cursor != null && !cursor.isClosed())
                cursor.close();
        }

        return result;
    }

    /**
     * Synchronized so that two threads calling it at once cannot create two instances.
     */
    public static synchronized MessageDatabase getInstance() {
        if (instance == null) {
            instance = new MessageDatabase();
        }
        return instance;
    }

    public void init(Context context) {
        // The database file takes its name from the app's package name, and version 5 ties it to
        // the migration chain in DbOpenHelper.
        dbHelper = new DbOpenHelper(context, context.getPackageName(), null, 5);
    }

    /**
     * Empties the category, message and relation tables and then deletes the FileHelper root
     * directory; clickMessageState rows are not touched.
     */
    public void clearAll() {
        deleteTable(Category.getTableName());
        deleteTable("message");
        deleteTable("messageRelation");
        FileHelper.delete(FileHelper.getRootDir());
    }

    /**
     * Messages expire by their createTime and relation rows by their insertTime, both against the
     * same cutoff worked out in deleteOlderThan.
     */
    public void deleteExpired(int expiredDay) {
        deleteOlderThan("message", "createTime", expiredDay);
        deleteOlderThan("messageRelation", "insertTime", expiredDay);
    }

    /**
     * Writes an unread count into each category object in memory; nothing is saved to the database
     * here.
     */
    public void updateUnreadCounts(String clientId, List<Category> categories) {
        if (categories == null || categories.isEmpty()) {
            return;
        }

        try {
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            for (int i = 0, size = categories.size(); i < size; i++) {
                Category c = categories.get(i);
                // Categories of type "kfnew", and categories without a lastMsgId, keep whatever
                // unreadCount they already carry.
                if (!"kfnew".equals(c.getType())) {
                    if (!TextUtils.isEmpty(c.getLastMsgId())) {
                        boolean msgExists = messageExists(db, c.getCategoryId(), clientId, c.getLastMsgId());
                        int readState = queryReadState(db, c.getCategoryId(), clientId, c.getLastMsgId());
                        // countUnread leaves out the last message, so the last message is counted
                        // at most once, by the check below.
                        int count = countUnread(db, c.getCategoryId(), clientId, c.getLastMsgId());
                        // The last message adds one only if it has not been stored locally for
                        // this client and its relation row is unread (0) or missing (-1). Example:
                        // two other unread relations plus a last message that has not been
                        // downloaded and is unread gives 3; if it had been saved, the result is 2.
                        if (!msgExists && (readState == -1 || readState == 0)) {
                            count++;
                        }
                        c.setUnreadCount(count);
                    }
                }
            }
        } catch (Exception ex) {
            Log.e(TAG, ex.getMessage(), ex);
        }
    }

    public List<Category> getCategories(String clientId) {
        List<Category> list = new ArrayList<Category>();

        // With no clientId, only categories saved without a client match; otherwise the match is
        // exact, with the id passed as a bound argument.
        String selection = null;
        String[] selectionArgs = null;
        if (TextUtils.isEmpty(clientId)) {
            selection = "clientId ISNULL OR clientId=''";
        } else {
            selection = "clientId=?";
            selectionArgs = new String[]{clientId};
        }

        Cursor cursor = null;

        try {
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            // Newest activity first, ordered by lastMsgTime.
            cursor = db.query(Category.getTableName(), null, selection, selectionArgs, null, null,
                    "lastMsgTime DESC", null);

            while (cursor != null && cursor.moveToNext()) {
                list.add(Category.parse(cursor));
            }

        } catch (Exception ex) {
            Log.e(TAG, ex.getMessage(), ex);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return list;
    }

    /**
     * Syncs the category table with the given list. Stored categories missing from the list are
     * deleted, and the listed ones are inserted or updated with this clientId and their list
     * position as displayOrder.
     */
    public void saveCategories(String clientId, List<Category> categories) {

        Cursor cursor = null;
        try {

            SQLiteDatabase db = dbHelper.getWritableDatabase();

            // delete if not contains
            if (categories == null || categories.isEmpty()) {
                db.delete("category", null, null);
                return;
            } else {
                int size = categories.size();
                List<String> args = new ArrayList<String>();

                for (int i = 0; i < size; i++) {
                    Category c = categories.get(i);
                    args.add(c.getCategoryId());
                }
                // The clause has one placeholder per category, in the same order as args, so the
                // placeholders and their bound values always match in number.
                String whereClause = buildNotInClause(categories);
                String[] whereArgs = args.toArray(new String[args.size()]);
                // The delete is not limited by clientId, so it removes every stored category whose
                // id is absent from the list.
                db.delete("category", whereClause, whereArgs);

                // Insert or Update
                for (int i = 0; i < size; i++) {
                    Category c = categories.get(i);
                    c.setClientId(clientId);
                    // The list index becomes displayOrder, so the first category gets 0.
                    c.setDisplayOrder(i);
                    // The previous iteration's cursor is closed before the next query replaces it;
                    // the finally block closes the last one.
                    if (cursor != null) {
                        cursor.close();
                    }
                    cursor = db.query("category", new String[]{"categoryId"}, "categoryId=?",
                            new String[]{c.getCategoryId()}, null, null, null);

                    if (cursor != null && cursor.moveToNext()) {
                        // An update writes only the columns in categoryToValues, so delMsgId set
                        // through setDelMsgId survives a re-save.
                        db.update("category", categoryToValues(c), "categoryId=?",
                                new String[]{c.getCategoryId()});
                    } else {
                        db.insert("category", null, categoryToValues(c));
                    }
                }
            }

        } catch (Exception ex) {
            Log.e(TAG, ex.getMessage(), ex);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Builds SQLite's "offset,count" LIMIT form. Example: offset 40 and count 20 give "LIMIT
     * 40,20", skipping the 40 newest rows and returning the next 20. An offset below 1 gives
     * "LIMIT 20", and a count below 1 returns every matching row.
     */
    public List<Message> getMessages(String categoryId, String clientId, int offset, int count) {
        String limit = null;

        if (count >= 1) {

            limit = "";

            if (offset >= 1) {
                limit = offset + ",";
            }

            limit = limit + count;
        }

        List<Message> list = new ArrayList<Message>();
        Cursor cursor = null;

        try {
            SQLiteDatabase db = dbHelper.getReadableDatabase();

            // The selection is built from quoted literals rather than bound arguments, so it can
            // be pasted directly into the raw SQL below.
            String where = messageClientSelection(categoryId, clientId);

            cursor = db.rawQuery(" SELECT * FROM message WHERE " + where
                    + " ORDER BY createTime DESC" + (limit != null ? " LIMIT " + limit : ""), null);

            while (cursor != null && cursor.moveToNext()) {
                Message msg = Message.parse(cursor);
                list.add(msg);
            }

        } catch (Exception ex) {
            Log.e(TAG, ex.getMessage(), ex);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return list;
    }

    /**
     * Upserts server messages into a category by msgId, then marks all of the category's relation
     * rows for this client as read.
     */
    public void saveMessages(String categoryId, String clientId, List<Message> messages) {
        Cursor cursor = null;
        try {

            if (messages != null && !messages.isEmpty()) {

                SQLiteDatabase db = dbHelper.getWritableDatabase();

                for (int i = 0, size = messages.size(); i < size; i++) {
                    Message msg = messages.get(i);
                    // fix old data
                    msg.setCategoryId(categoryId);
                    msg.setDirection(MsgDirection.RECEIVE);
                    msg.setSender("");
                    msg.setReadState(1);
                    if (msg.getContent() != null) {
                        msg.getContent().setRemotePath(msg.getContent().getFull());
                        msg.getContent().setThumbnailRemotePath(msg.getContent().getPreview());
                    }

                    if (cursor != null) {
                        cursor.close();
                    }
                    cursor = db.query("message", null, "msgId=?", new String[]{msg.getMsgId()},
                            null, null, null);

                    if (cursor != null && cursor.moveToNext()) {

                        // A message shared by several clients keeps a comma-separated list of
                        // their ids in clientId.
                        String oldClientId = cursor.getString(cursor.getColumnIndex("clientId"));

                        if (!TextUtils.isEmpty(oldClientId)) {
                            String newClientId = msg.getClientId();

                            // Wrapping both sides in commas keeps partial ids from matching.
                            // Example: stored "3,17" and new id "7" gives ",3,17," against ",7,",
                            // which does not match, so the result is "3,17,7". A new id of "17" is
                            // already present and leaves the list unchanged.
                            if (!TextUtils.isEmpty(newClientId) && !("," + oldClientId + ",").contains("," + newClientId + ",")) {
                                msg.setClientId(oldClientId + "," + newClientId);
                            }
                        }

                        // When the stored clientId is empty, the incoming message's own clientId
                        // overwrites it unchanged.
                        db.update("message", messageToValues(msg), "msgId=?",
                                new String[]{msg.getMsgId()});
                    } else {
                        db.insert("message", null, messageToValues(msg));
                    }
                }

                // Runs only when at least one message was given, and marks every relation row of
                // this category for this client or for 'public' as read, whichever messages were
                // in the batch.
                String selection = categoryClientSelection(categoryId, clientId);
                ContentValues values = new ContentValues();
                values.put("readState", 1);
                db.update("messageRelation", values, selection, null);
            }

        } catch (Exception ex) {
            Log.e(TAG, ex.getMessage(), ex);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * delMsgId is not included, so updates made through this map leave that column unchanged.
     */
    private ContentValues categoryToValues(Category c) {
        ContentValues values = new ContentValues();
        values.put("categoryId", c.getCategoryId());
        values.put("name", c.getName());
        values.put("icon", c.getIcon());
        values.put("type", c.getType());
        values.put("unreadCount", c.getUnreadCount());
        values.put("sumCount", c.getSumCount());
        values.put("lastMsgId", c.getLastMsgId());
        values.put("lastMsgTitle", c.getLastMsgTitle());
        values.put("lastMsgTime", c.getLastMsgTime());
        values.put("displayOrder", c.getDisplayOrder());
        values.put("userId", c.getUserId());
        values.put("clientId", c.getClientId());
        return values;
    }

    /**
     * Which content columns are written depends on the message type. Columns not in the map are
     * left unchanged by an update, so changing a message's type leaves the previous type's columns
     * in place.
     */
    private ContentValues messageToValues(Message msg) {
        ContentValues values = new ContentValues();
        values.put("msgId", msg.getMsgId());
        values.put("categoryId", msg.getCategoryId());
        values.put("sessionId", msg.getSessionId());
        values.put("clientId", msg.getClientId());
        values.put("userId", msg.getUserId());

        MsgType type = msg.getType();
        // Enums are stored by toString, so a null type, send state or direction is written as SQL
        // NULL.
        values.put("msgType", type != null ? type.toString() : null);
        Message.Content c = msg.getContent();
        if (c != null) {
            // Every content column is skipped when content is null or the type is not one of the
            // branches below.
            if (MsgType.text == type || MsgType.hyperLink == type) {
                values.put("title", c.getTitle());
            } else if (MsgType.file == type || MsgType.video == type || MsgType.voice == type ||
                    MsgType
                            .image == type) {
                values.put("localPath", c.getLocalPath());
                values.put("remotePath", c.getRemotePath());
                if (MsgType.image == type) {
                    values.put("thumbnailLocalPath", c.getThumbnailLocalPath());
                    values.put("thumbnailRemotePath", c.getThumbnailRemotePath());
                } else if (MsgType.voice == type) {
                    values.put("duration", c.getDuration());
                }
            } else if (MsgType.richLink == type) {
                values.put("title", c.getTitle());
                values.put("icon", c.getIcon());
                values.put("targetUrl", c.getTargetUrl());
                values.put("summary", c.getSummary());
            } else if (MsgType.notifier == type) {
                values.put("title", c.getTitle());
                values.put("name", c.getName());
                values.put("code", c.getCode());
                values.put("date", c.getDate());
                values.put("desc", c.getDesc());
                values.put("kvMap", c.getKvMap());
                values.put("descColor", c.getDescColor());
                values.put("remark", c.getRemark());
                values.put("jumpType", c.getJumpType() != null ? c.getJumpType().toString() : null);
                values.put("webViewTitle", c.getWebViewTitle());
                values.put("webViewUrl", c.getWebViewUrl());
            }
        }

        values.put("userData", msg.getUserData());
        values.put("createTime", msg.getCreateTime());
        values.put("serverTime", msg.getServerTime());

        values.put("sender", msg.getSender());
        values.put("receiver", msg.getReceiver());

        values.put("sendState", msg.getSendSate() != null ? msg.getSendSate()
                .toString() : null);
        values.put("readState", msg.getReadState());
        values.put("downloadState", msg.getDownloadSate());
        values.put("direction", (msg.getDirection() != null ? msg.getDirection()
                .toString() : null));
        return values;
    }

    /**
     * Produces "categoryId!=?" for one category and "categoryId NOT IN (?,?,?)" for three. It is
     * called only with a non-empty list, so the IN list always has at least one placeholder.
     */
    private String buildNotInClause(List<Category> categories) {
        int size = categories.size();
        StringBuilder sbSql = new StringBuilder();
        if (size == 1) {
            sbSql.append("categoryId!=?");
        } else {
            sbSql.append("categoryId NOT IN ");
            sbSql.append("(");
            for (int i = 0; i < size; i++) {
                if (i == size - 1) {
                    sbSql.append("?");
                } else {
                    sbSql.append("?,");
                }
            }
            sbSql.append(")");
        }
        return sbSql.toString();
    }

    // Escapes the value as an SQL string literal; null becomes 'null'
    private static String quote(String value) {
        return DatabaseUtils.sqlEscapeString(String.valueOf(value));
    }

    /**
     * Matches messages in the category that carry no client, plus, when clientId is given,
     * messages whose comma-separated clientId list contains it. Example: clientId "7" matches
     * stored "3,7" because ",3,7," is LIKE "%,7,%", but it does not match "17".
     */
    private String messageClientSelection(String categoryId, String clientId) {
        StringBuilder sb = new StringBuilder();
        sb.append("categoryId=").append(quote(categoryId));
        if (TextUtils.isEmpty(clientId)) {
            sb.append(" AND (clientId ISNULL OR clientId='')");
        } else {
            sb.append(" AND (clientId ISNULL OR clientId='' OR (',' || clientId || ',') LIKE " +
                    quote("%," + clientId + ",%") + ")");
        }
        return sb.toString();
    }

    /**
     * Nothing happens unless both ids are non-empty; if no category row has this id, the update
     * changes nothing.
     */
    public void setDelMsgId(String categoryId, String msgId) {
        if (TextUtils.isEmpty(categoryId) || TextUtils.isEmpty(msgId))
            return;

        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("delMsgId", msgId);
            db.update("category", values, "categoryId=?",
                    new String[]{categoryId});
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
        }
    }

    /**
     * Returns null when no category matches, when the delMsgId column is missing, or on error.
     */
    public String getDelMsgId(String categoryId) {
        Cursor cursor = null;
        String msgId = null;

        try {
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            cursor = db.query("category", null, "categoryId=?",
                    new String[]{categoryId}, null, null, null);
            if (cursor != null && cursor.moveToNext()) {
                // delMsgId exists only from migration step 4 onwards, so the column index is
                // checked before it is read.
                int colIndex = cursor.getColumnIndex("delMsgId");
                if (colIndex != -1) {
                    msgId = cursor.getString(colIndex);
                }
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return msgId;
    }

    /**
     * Only the main file's localPath changes; thumbnail paths are left alone.
     */
    public void updateLocalPath(String msgId, String localPath) {
        if (TextUtils.isEmpty(msgId) || TextUtils.isEmpty(localPath))
            return;
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("localPath", localPath);
            db.update("message", values, "msgId=?",
                    new String[]{msgId});
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
        }
    }

    /**
     * Only SQLException from opening the database is caught here; updateReadState catches and logs
     * its own failures.
     */
    public void setReadState(String categoryId, String msgId, String clientId, int state) {
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            updateReadState(db, categoryId, msgId, clientId, state);
        } catch (SQLException e) {
            Log.e(TAG, e.getMessage(), e);
        }
    }

    /**
     * Updates the relation rows for this category and message that belong either to this client or
     * to 'public'.
     */
    private void updateReadState(SQLiteDatabase db, String categoryId, String msgId, String clientId, int state) {
        String selection = categoryClientSelection(categoryId, clientId) + " AND "
                + "msgId=" + quote(msgId);
        try {
            ContentValues values = new ContentValues();
            values.put("readState", state);
            db.update("messageRelation", values, selection, null);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
        }
    }

    /**
     * Opens the database outside any try block, so an error while opening reaches the caller
     * instead of being logged.
     */
    public int getReadState(String categoryId, String clientId, String msgId) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        return queryReadState(db, categoryId, clientId, msgId);
    }

    /**
     * Returns -1 when there is no relation row or the query fails; otherwise the stored value,
     * which is 0 from insertMessageRelation or whatever setReadState or saveMessages last wrote.
     */
    private int queryReadState(SQLiteDatabase sqLiteDatabase, String categoryId, String clientId, String msgId) {
        Cursor cursor = null;
        // categoryClientSelection matches 'public' rows as well as this client's, so relations
        // inserted without a clientId are visible to every client.
        String selection = categoryClientSelection(categoryId, clientId) + " AND " +
                "msgId=" + quote(msgId);
        int readState = -1;
        try {
            cursor = sqLiteDatabase.query("messageRelation", new String[]{"readState"},
                    selection, null, null, null, null);

            if (cursor != null && cursor.moveToNext()) {
                readState = cursor.getInt(0);
            }
        } catch (Exception ex) {
            Log.e(TAG, ex.getMessage(), ex);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return readState;
    }

    /**
     * Returns an immutable empty list when either id is empty, and otherwise a mutable list of the
     * session's images, oldest first.
     */
    public List<ImagePreview> getSessionImages(String userId, String sessionId) {
        List<ImagePreview> list = Collections.emptyList();
        Cursor cursor = null;
        if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(sessionId)) {
            list = new ArrayList<ImagePreview>();
            try {
                SQLiteDatabase db = dbHelper.getReadableDatabase();

                StringBuilder selectionStrBuilder = new StringBuilder();
                selectionStrBuilder.append("userId").append("=?");
                selectionStrBuilder.append(" AND ").append("sessionId").append("=?");
                selectionStrBuilder.append(" AND ").append("msgType").append("=?");
                String[] columns = new String[]{
                        "msgId",
                        "localPath",
                        "remotePath",
                        "thumbnailLocalPath",
                        "thumbnailRemotePath"
                };
                String orderBy = "createTime ASC";

                cursor = db.query("message", columns, selectionStrBuilder.toString(),
                        new String[]{userId, sessionId, MsgType.image.toString()}, null, null,
                        orderBy);

                while (cursor != null && cursor.moveToNext()) {
                    ImagePreview preview = new ImagePreview();
                    // The indexes follow the order of the columns array: id, local path, remote
                    // path, then the two thumbnail paths.
                    preview.setId(cursor.getString(0));
                    preview.setLocalPath(cursor.getString(1));
                    preview.setRemotePath(cursor.getString(2));
                    preview.setThumbnailLocalPath(cursor.getString(3));
                    preview.setThumbnailRemotePath(cursor.getString(4));
                    list.add(preview);
                }
            } catch (Exception ex) {
                Log.e(TAG, ex.getMessage(), ex);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }

        return list;
    }

    /**
     * Lists the category's image messages that are visible to this client, oldest first; an empty
     * categoryId gives an immutable empty list.
     */
    public List<ImagePreview> getCategoryImages(String categoryId, String clientId) {
        List<ImagePreview> list = Collections.emptyList();
        Cursor cursor = null;

        if (TextUtils.isEmpty(categoryId)) {
            return list;
        }

        list = new ArrayList<ImagePreview>();

        try {
            SQLiteDatabase db = dbHelper.getReadableDatabase();

            StringBuilder selectionStrBuilder = new StringBuilder();
            // The client part of the selection uses inline quoted literals, so the only bound
            // argument is the image type for the single ? below.
            selectionStrBuilder.append(messageClientSelection(categoryId, clientId));
            selectionStrBuilder.append(" AND ").append("msgType").append("=?");
            String[] columns = new String[]{
                    "msgId",
                    "localPath",
                    "remotePath",
                    "thumbnailLocalPath",
                    "thumbnailRemotePath"
            };
            String orderBy = "createTime ASC";

            cursor = db.query("message", columns, selectionStrBuilder.toString(),
                    new String[]{MsgType.image.toString()},
                    null, null, orderBy);

            while (cursor != null && cursor.moveToNext()) {
                ImagePreview preview = new ImagePreview();
                preview.setId(cursor.getString(0));
                preview.setLocalPath(cursor.getString(1));
                preview.setRemotePath(cursor.getString(2));
                preview.setThumbnailLocalPath(cursor.getString(3));
                preview.setThumbnailRemotePath(cursor.getString(4));
                list.add(preview);
            }
        } catch (Exception ex) {
            Log.e(TAG, ex.getMessage(), ex);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return list;
    }

    /**
     * Records that a message has arrived for a category, as unread. Nothing is added when the
     * message is already stored locally for this client, so relation rows track only messages that
     * have not been saved through saveMessages.
     */
    public void insertMessageRelation(String categoryId, String msgId, String clientId, long insertTime) {
        if (TextUtils.isEmpty(categoryId) || TextUtils.isEmpty(msgId)) {
            return;
        }
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            if (!messageExists(db, categoryId, clientId, msgId)) {
                ContentValues values = new ContentValues();
                values.put("categoryId", categoryId);
                values.put("msgId", msgId);
                // An empty clientId is stored as 'public', which categoryClientSelection matches
                // for every client.
                values.put("clientId", TextUtils.isEmpty(clientId) ? "public" : clientId);
                values.put("readState", 0);
                values.put("insertTime", insertTime);
                db.insert("messageRelation", null, values);
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
        }

    }

    /**
     * Looks in the message table, not in messageRelation, and uses messageClientSelection, so a
     * message saved without any clientId counts as present for every client.
     */
    private boolean messageExists(SQLiteDatabase db, String categoryId, String clientId, String msgId) {
        Cursor cursor = null;
        boolean isExist = false;
        try {
            StringBuilder sbSelection = new StringBuilder();
            sbSelection.append(messageClientSelection(categoryId, clientId));
            sbSelection.append(" AND ").append("msgId").append("=?");
            cursor = db.query("message", null, sbSelection.toString(), new String[]
                    {msgId}, null, null, null);
            if (cursor != null && cursor.moveToNext()) {
                isExist = true;
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return isExist;
    }

    /**
     * Matches relation and click rows for the category that belong to 'public' or exactly to this
     * client. With a null clientId, quote produces 'null', so only 'public' rows match.
     */
    private String categoryClientSelection(String categoryId, String clientId) {
        StringBuilder sb = new StringBuilder();
        sb.append("categoryId=").append(quote(categoryId));
        sb.append(" AND (clientId='public' OR clientId=").append(quote(clientId)).append(")");
        return sb.toString();
    }

    /**
     * Returns -1 when no click row exists or the query fails; otherwise the stored
     * clickMessageState.
     */
    private int queryClickMessageState(SQLiteDatabase sqLiteDatabase, String categoryId, String clientId, String msgId) {
        Cursor cursor = null;
        String selection = categoryClientSelection(categoryId, clientId) + " AND " + "msgId=" + quote(msgId);
        int readState = -1;
        try {
            cursor = sqLiteDatabase.query("clickMessageState", new String[]{"clickMessageState"},
                    selection, null, null, null, null);

            if (cursor != null && cursor.moveToNext()) {
                readState = cursor.getInt(0);
            }
        } catch (Exception ex) {
            Log.e(TAG, ex.getMessage(), ex);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return readState;
    }

    /**
     * As with getReadState, an error while opening the database is not caught here.
     */
    public int getClickMessageState(String categoryId, String clientId,
                             String msgId) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        return queryClickMessageState(db, categoryId, clientId, msgId);
    }


    /**
     * Inserts an unclicked row with state 0 and stores an empty clientId as 'public'; unlike
     * insertMessageRelation, it does not check for an existing row.
     */
    public void insertClickMessage(String categoryId, String msgId, String clientId) {
        if (TextUtils.isEmpty(categoryId) || TextUtils.isEmpty(msgId)) {
            return;
        }
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("categoryId", categoryId);
            values.put("msgId", msgId);
            values.put("clientId", TextUtils.isEmpty(clientId) ? "public" : clientId);
            values.put("clickMessageState", 0);
            db.insert("clickMessageState", null, values);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
        }

    }

    /**
     * Only SQLException from opening the database is caught here; the update catches and logs its
     * own failures.
     */
    public void updateClickMessageStateFor(String categoryId, String msgId, String clientId, int state) {
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            updateClickMessageState(db, categoryId, msgId, clientId, state);
        } catch (SQLException e) {
            Log.e(TAG, e.getMessage(), e);
        }
    }

    private void updateClickMessageState(SQLiteDatabase db, String categoryId, String msgId, String clientId, int state) {
        String selection = categoryClientSelection(categoryId, clientId) + " AND "
                + "msgId=" + quote(msgId);
        try {
            ContentValues values = new ContentValues();
            values.put("clickMessageState", state);
            db.update("clickMessageState", values, selection, null);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
        }
    }

    /**
     * Counts unread relation rows, excluding the category's last message so that
     * updateUnreadCounts can decide separately whether to count it. Returns 0 when nothing matches
     * or the query fails.
     */
    private int countUnread(SQLiteDatabase db, String cateogoryId, String clientId, String lastMsgId) {
        Cursor cursor = null;
        try {
            StringBuilder selectionBuilder = new StringBuilder();
            selectionBuilder.append(categoryClientSelection(cateogoryId, clientId));
            selectionBuilder.append(" AND ").append("readState").append("=0");
            if (!TextUtils.isEmpty(lastMsgId)) {
                selectionBuilder.append(" AND ").append("msgId").append("!=" + quote(lastMsgId));
            }
            cursor = db.query("messageRelation", new String[]{"count(*)"},
                    selectionBuilder.toString(), null, null, null, null);
            if (cursor != null && cursor.moveToNext()) {
                return cursor.getInt(0);
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return 0;
    }

    /**
     * Deletes every row but keeps the table itself; the name is concatenated directly into the
     * SQL.
     */
    public void deleteTable(String tableName) {
        StringBuilder sql = new StringBuilder();
        sql.append("DELETE FROM ").append(tableName);
        try {
            dbHelper.getWritableDatabase().execSQL(sql.toString());
        } catch (SQLException e) {
            Log.e(TAG, e.getMessage(), e);
        }
    }


    /**
     * Removes only the category's message rows; its relation and click-state rows stay.
     */
    public void deleteCategoryMessages(String categoryId) {
        StringBuilder sql = new StringBuilder();
        sql.append("DELETE FROM ").append("message");
        sql.append(" WHERE ").append("categoryId = " + quote(categoryId));
        try {
            dbHelper.getWritableDatabase().execSQL(sql.toString());
        } catch (SQLException e) {
            Log.e(TAG, e.getMessage(), e);
        }
    }

    private void deleteOlderThan(String tableName, String timeField, int expiredDay) {
        StringBuilder sql = new StringBuilder();
        // The 24L makes the multiplication run in long arithmetic. Example: expiredDay 7 subtracts
        // 7*24*3600*1000 = 604,800,000 ms from the current time.
        long expiredTime = System.currentTimeMillis() - expiredDay * 24L * 3600 * 1000;
        sql.append("DELETE FROM ").append(tableName);
        // Rows whose time is at or before the cutoff are deleted; the cutoff is inserted as a
        // quoted literal rather than a bound argument.
        sql.append(" WHERE " + timeField + " <= '" + expiredTime + "'");

        try {
            dbHelper.getWritableDatabase().execSQL(sql.toString());
        } catch (SQLException e) {
            Log.e(TAG, e.getMessage(), e);
        }
    }
}
