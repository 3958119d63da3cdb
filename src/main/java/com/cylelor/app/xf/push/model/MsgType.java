package com.cylelor.app.xf.push.model;

/** Kind of a push: a notice shown in the notification bar, or a message added to the message list. */
public enum MsgType {
    notification,
    message
}
