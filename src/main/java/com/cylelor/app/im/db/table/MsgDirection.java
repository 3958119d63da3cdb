package com.cylelor.app.im.db.table;

/** Whether a message was sent from this device or received. */
public enum MsgDirection {
    SEND,
    RECEIVE
}
