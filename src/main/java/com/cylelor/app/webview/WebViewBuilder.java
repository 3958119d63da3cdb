/*
 * Collects a web view client, an optional chrome client and an optional JS context through
 * chainable setters, and wires them onto a given WebView only when attachTo runs. The alias
 * setters and applyTo/build forward to one implementation, so each pair shares one field and the
 * two names can be mixed. A later call to a setter overwrites the earlier value.
 */
package com.cylelor.app.webview;

import android.content.Context;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cylelor.app.webview.bridge.JsBridge;
import com.cylelor.app.webview.internal.AbstractJavaScriptContext;

/** Puts the clients and the JS object of a page onto a web view. */
public class WebViewBuilder {
    /**
     * Kept only to be handed back by getContext; attachTo never reads it.
     */
    private final Context context;
    private WebViewClient client;
    private WebChromeClient chromeClient;
    private AbstractJavaScriptContext jsInterface;

    public WebViewBuilder(Context context) {
        this.context = context;
    }

    public WebViewBuilder setClient(WebViewClient client) {
        this.client = client;
        return this;
    }

    public WebViewBuilder setWebViewClient(WebViewClient client) {
        return setClient(client);
    }

    public WebViewBuilder setChromeClient(WebChromeClient chromeClient) {
        this.chromeClient = chromeClient;
        return this;
    }

    public WebViewBuilder setWebChromeClient(WebChromeClient chromeClient) {
        return setChromeClient(chromeClient);
    }

    public WebViewBuilder setJsInterface(AbstractJavaScriptContext jsInterface) {
        this.jsInterface = jsInterface;
        return this;
    }

    public WebViewBuilder addJsInterface(AbstractJavaScriptContext jsInterface) {
        return setJsInterface(jsInterface);
    }

    public WebViewBuilder setJavascriptBridge(AbstractJavaScriptContext jsInterface) {
        return setJsInterface(jsInterface);
    }

    public WebView attachTo(WebView webView) {
        // With no client set, a plain WebViewClient replaces whatever the view had, so page loads
        // stay in this view; the chrome client, by contrast, is left untouched when unset.
        webView.setWebViewClient(client != null ? client : new WebViewClient());
        if (chromeClient != null) {
            webView.setWebChromeClient(chromeClient);
        }
        if (jsInterface != null) {
            // The JS context goes in under its fixed NAME, then each bridge under its own name;
            // injected objects reach scripts only after the next page load, so attachTo belongs
            // before the first loadUrl.
            webView.addJavascriptInterface(jsInterface, AbstractJavaScriptContext.NAME);
            for (JsBridge bridge : jsInterface.getBridges()) {
                webView.addJavascriptInterface(bridge, bridge.getName());
            }
        }
        return webView;
    }

    public WebView applyTo(WebView webView) {
        return attachTo(webView);
    }

    public WebView build(WebView webView) {
        return attachTo(webView);
    }

    public Context getContext() {
        return context;
    }
}
