/*
 * Holds one chat message as it is stored in the message table and as it is read from the server's
 * JSON, with its type-dependent content kept in the nested Content object. getCreateSql gives the
 * table's SQL. parse rebuilds a Message from the cursor's current row through the helpers text,
 * number and enumOf. Those helpers give null or 0 for a missing column, and null for an empty or
 * unknown enum name, instead of failing. showTime and Content's playing are transient, so Gson
 * leaves them out.
 */
package com.cylelor.app.im.db.table;

import android.database.Cursor;
import android.text.TextUtils;

import lombok.Data;

/**
 * 持久化对象--消息. The server sends msgId, categoryId, msgType and content; the rest is kept on the device.
 * Content columns are filled by type (see MessageDatabase.messageToValues); parse reads back whatever the row has.
 */
@Data
public class Message {

    /** Send state of a message written on this device. */
    public enum SendState {
        /**
         * Stored by name in the sendState column and turned back with valueOf in parse, so
         * renaming a constant makes old rows read back as null.
         */
        sending,
        success,
        failure
    }

    private String msgId;
    private String categoryId;
    private String sessionId;
    private String clientId;
    private String userId;
    /**
     * Gson reads the server's msgType key into this field; the table keeps it in the msgType
     * column, and parse expects the enum name there.
     */
    @com.google.gson.annotations.SerializedName("msgType")
    private MsgType type;
    private Content content;
    private String userData;
    private long createTime;
    private long serverTime;
    private String sender;
    private String receiver;
    /**
     * Kept in the sendState column, which parse maps back here; downloadSate works the same way
     * with the downloadState column.
     */
    private SendState sendSate;
    private int readState;
    private int downloadSate;
    private MsgDirection direction;
    /** Whether the list shows the time above this message; not stored. */
    private transient boolean showTime;

    /** 消息内容; which fields are set depends on the message type. */
    @Data
    public static class Content {
        private String title;
        private String full;
        private String preview;
        private String localPath;
        private String remotePath;
        private String thumbnailLocalPath;
        private String thumbnailRemotePath;
        private int duration;
        private String icon;
        private String targetUrl;
        private String summary;
        private String name;
        private String code;
        private String date;
        private String desc;
        private String kvMap;
        private String descColor;
        private String remark;
        private JumpType jumpType;
        private String webViewTitle;
        private String webViewUrl;
        /** Whether a voice message is playing now; not stored. */
        private transient boolean playing;
    }

    public static final String TABLE_NAME = "message";

    /**
     * 构建新表; kvMap, descColor, remark, jumpType, webViewTitle and webViewUrl are added by a later schema step.
     */
    public static String getCreateSql() {
        // desc is quoted because DESC is an SQL keyword; msgId is the primary key, so a second row
        // with the same msgId is a conflict.
        return "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "("
                + "msgId TEXT PRIMARY KEY,"
                + "categoryId TEXT,"
                + "sessionId TEXT,"
                + "clientId TEXT,"
                + "userId TEXT,"
                + "msgType TEXT,"
                + "title TEXT,"
                + "localPath TEXT,"
                + "remotePath TEXT,"
                + "thumbnailLocalPath TEXT,"
                + "thumbnailRemotePath TEXT,"
                + "duration INTEGER,"
                + "icon TEXT,"
                + "targetUrl TEXT,"
                + "summary TEXT,"
                + "name TEXT,"
                + "code TEXT,"
                + "date TEXT,"
                + "\"desc\" TEXT,"
                + "userData TEXT,"
                + "createTime INTEGER,"
                + "serverTime INTEGER,"
                + "sender TEXT,"
                + "receiver TEXT,"
                + "sendState TEXT,"
                + "readState INTEGER,"
                + "downloadState INTEGER,"
                + "direction TEXT)";
    }

    /**
     * Returns the column's text, or null when the cursor has no such column, so a row without the
     * later columns still parses.
     */
    private static String text(Cursor c, String column) {
        int index = c.getColumnIndex(column);
        return index == -1 ? null : c.getString(index);
    }

    /**
     * Returns the column as a long, or 0 when the column is missing or SQL NULL; parse narrows
     * readState, downloadState and duration to int.
     */
    private static long number(Cursor c, String column) {
        int index = c.getColumnIndex(column);
        return index == -1 || c.isNull(index) ? 0 : c.getLong(index);
    }

    /**
     * Gives null for a null or empty name, and for a name that matches no constant, e.g. "TEXT"
     * for MsgType, because valueOf is case-sensitive and throws IllegalArgumentException.
     */
    private static <E extends Enum<E>> E enumOf(Class<E> type, String name) {
        if (TextUtils.isEmpty(name)) {
            return null;
        }
        try {
            return Enum.valueOf(type, name);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /**
     * 转换出Message对象 from the cursor's current row; absent columns keep their defaults.
     */
    public static Message parse(Cursor c) {
        Message msg = new Message();
        msg.setMsgId(text(c, "msgId"));
        msg.setCategoryId(text(c, "categoryId"));
        msg.setSessionId(text(c, "sessionId"));
        msg.setClientId(text(c, "clientId"));
        msg.setUserId(text(c, "userId"));
        msg.setType(enumOf(MsgType.class, text(c, "msgType")));
        msg.setUserData(text(c, "userData"));
        msg.setCreateTime(number(c, "createTime"));
        msg.setServerTime(number(c, "serverTime"));
        msg.setSender(text(c, "sender"));
        msg.setReceiver(text(c, "receiver"));
        // An empty or unknown stored send state leaves sendSate null rather than failing the whole
        // parse.
        msg.setSendSate(enumOf(SendState.class, text(c, "sendState")));
        msg.setReadState((int) number(c, "readState"));
        msg.setDownloadSate((int) number(c, "downloadState"));
        msg.setDirection(enumOf(MsgDirection.class, text(c, "direction")));

        Content content = new Content();
        content.setTitle(text(c, "title"));
        content.setLocalPath(text(c, "localPath"));
        content.setRemotePath(text(c, "remotePath"));
        content.setThumbnailLocalPath(text(c, "thumbnailLocalPath"));
        content.setThumbnailRemotePath(text(c, "thumbnailRemotePath"));
        // full and preview have no columns of their own; they are copied from remotePath and
        // thumbnailRemotePath, so a row with remotePath "a.jpg" gives full "a.jpg".
        content.setFull(content.getRemotePath());
        content.setPreview(content.getThumbnailRemotePath());
        content.setDuration((int) number(c, "duration"));
        content.setIcon(text(c, "icon"));
        content.setTargetUrl(text(c, "targetUrl"));
        content.setSummary(text(c, "summary"));
        content.setName(text(c, "name"));
        content.setCode(text(c, "code"));
        content.setDate(text(c, "date"));
        content.setDesc(text(c, "desc"));
        content.setKvMap(text(c, "kvMap"));
        content.setDescColor(text(c, "descColor"));
        content.setRemark(text(c, "remark"));
        content.setJumpType(enumOf(JumpType.class, text(c, "jumpType")));
        content.setWebViewTitle(text(c, "webViewTitle"));
        content.setWebViewUrl(text(c, "webViewUrl"));
        msg.setContent(content);
        return msg;
    }
}
