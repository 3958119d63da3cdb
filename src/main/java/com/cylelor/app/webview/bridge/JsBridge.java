package com.cylelor.app.webview.bridge;

/** An extra object a page's scripts reach under {@link #getName()} (its methods carry @JavascriptInterface). */
public interface JsBridge {
    String getName();
}
