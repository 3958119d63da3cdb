package com.wellebex.winner.application.hsactivity.hybird;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.wellebex.hybrid.HybridManager;

/**
 * The web view of the app's pages: JavaScript and DOM storage on, pages fit the width; the JS bridge is added only
 * for hosts the hybrid whitelist allows.
 */
public class WinnerWebView extends WebView {
    public WinnerWebView(Context context) {
        this(context, null);
    }

    @SuppressLint("SetJavaScriptEnabled")
    public WinnerWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        WebSettings s = getSettings();
        s.setJavaScriptEnabled(true);
        s.setDomStorageEnabled(true);
        s.setUseWideViewPort(true);
        s.setLoadWithOverviewMode(true);
    }

    /** Adds the bridge object when the page's host is allowed. */
    public boolean addBridge(Object bridge, String name, String url) {
        if (!HybridManager.getInstance().isAllowed(url)) return false;
        addJavascriptInterface(bridge, name);
        return true;
    }
}
