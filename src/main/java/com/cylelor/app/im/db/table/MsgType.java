package com.cylelor.app.im.db.table;

/** Kinds of chat and notice messages; names are those the server sends in msgType. */
public enum MsgType {
    text,
    hyperLink,
    image,
    voice,
    video,
    file,
    location,
    music,
    richLink,
    notifier
}
