/*
 * Links a pushed message to a client with its read state, stored in the messageRelation table
 * whose SQL getCreateSql returns.
 */
package com.cylelor.app.im.db.table;

import lombok.Data;

/**
 * 持久化对象--消息与客户端的关系(推送收到的消息及其阅读状态)
 */
@Data
public class MessageRelation {
    private String categoryId;
    private String msgId;
    private String clientId;
    private int readState;
    private long insertTime;

    public static final String TABLE_NAME = "messageRelation";

    /**
     * 构建新表; insertTime is added by a later schema step.
     */
    public static String getCreateSql() {
        // The table has no key, so nothing stops the same msgId and clientId pair from being
        // stored twice.
        return "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "("
                + "categoryId TEXT,"
                + "msgId TEXT,"
                + "clientId TEXT,"
                + "readState INTEGER DEFAULT 0)";
    }
}
