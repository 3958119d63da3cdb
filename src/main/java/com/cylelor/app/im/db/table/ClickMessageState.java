/*
 * Describes the click state table, whose rows are keyed by category, message and client id. It
 * also holds an entity with the same data, whose clientId defaults to the shared public value.
 */
package com.cylelor.app.im.db.table;

import lombok.Data;

/**
 * 持久化对象--消息点击状态
 *
 */
@Data
public class ClickMessageState {

    public static final String CLIENT_ID_PUBLIC = "public";

    public static String getCreateClickMessageSql() {
        StringBuilder builder = new StringBuilder();
        builder.append("CREATE TABLE IF NOT EXISTS ");
        builder.append(TABLE_NAME);
        builder.append("(");
        builder.append(ClickMessageState.COLUMN_MSG_ID + " TEXT,");
        builder.append(ClickMessageState.COLUMN_CATEGORY_ID + " TEXT,");
        builder.append(ClickMessageState.COLUMN_CLIENT_ID + " TEXT,");
        builder.append(ClickMessageState.CLICK_MESSAGE_STATE + " INTEGER,");
        // The key columns are spelled out literally, so renaming COLUMN_MSG_ID, COLUMN_CATEGORY_ID
        // or COLUMN_CLIENT_ID means editing this string too.
        builder.append("PRIMARY KEY (categoryId,msgId,clientId)");
        builder.append(")");
        return builder.toString();
    }

    public static final String COLUMN_MSG_ID = "msgId";
    public static final String COLUMN_CATEGORY_ID = "categoryId";
    public static final String COLUMN_CLIENT_ID = "clientId";
    public static final String CLICK_MESSAGE_STATE = "clickMessageState";
    public static final String TABLE_NAME = "clickMessageState";// 表名

    private String categoryId;
    private String messageId;
    /**
     * New instances start as public unless a specific client id is set.
     */
    private String clientId = CLIENT_ID_PUBLIC;// 默认为public
    private int readState;

}
