package com.cylelor.app.webview;

import android.webkit.WebChromeClient;
import android.webkit.WebViewClient;

import com.cylelor.app.webview.internal.AbstractJavaScriptContext;

/** The two sides a web page is wired with: the web view it drives, and the source of its clients and share data. */
public final class WebViewConfig {

    private WebViewConfig() {
    }

    /** What the page handler drives on its web view. */
    public interface WebViewCallbacks {
        void loadUrl(String url);

        boolean canGoBack();

        void goBack();

        void reload();
    }

    /** Clients and the JS object of a page, and what a share of the page shows. */
    public interface ShareDataSource {
        WebViewClient getClient();

        WebChromeClient getChromeClient();

        AbstractJavaScriptContext getJsInterface();

        WebViewClient getWebViewClient();

        WebChromeClient getWebChromeClient();

        AbstractJavaScriptContext getJavascriptBridge();

        void setTitle(String title);

        void setUrl(String url);

        String getTitle();

        String getDefaultTitle();

        String getContent();

        String getLink();

        void handleBack();
    }
}
