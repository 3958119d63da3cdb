package com.cylelor.app.webview.handler;

import android.app.Activity;

/** Answers one named event a page sends through the JS object ("sendEvent(name, data)"). */
public interface EventHandler {
    String getEventName();

    String handle(Activity activity, String data);
}
