package com.cylelor.app.im.listener;

/** Taps on the rows of a message or chat list. */
public interface MessageItemListener {

    void onMessageClick(int position);

    void onUrlClick(String url);

    /** A link inside a text message; by default like any other address. */
    default void onTextLinkClick(String url) {
        onUrlClick(url);
    }

    /** A voice message; by default like a tap on its row. */
    default void onVoiceClick(int position) {
        onMessageClick(position);
    }
}
