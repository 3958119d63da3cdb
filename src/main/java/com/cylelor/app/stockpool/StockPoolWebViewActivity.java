/*
 * Shows a web page whose bridge passes each loaded URL to StockPoolLinkHandler. initBridge
 * replaces the base bridge with one whose page-load client does this.
 */
package com.cylelor.app.stockpool;

import android.webkit.WebView;

import com.cylelor.app.webview.FZExtendWebViewPresenter;
import com.cylelor.app.webview.WebChromeHandler;
import com.cylelor.app.webview.activity.FZExtendWebViewActivity;

public class StockPoolWebViewActivity extends FZExtendWebViewActivity {
    @Override
    protected void initBridge() {
        jsBridge = new FZExtendWebViewPresenter(this, webView) {
            @Override
            protected WebChromeHandler.PageLoadClient createPageLoadClient() {
                return new WebChromeHandler.PageLoadClient() {
                    @Override
                    protected void onPageLoaded(WebView view, String url) {
                        handleUrl(url);
                    }
                };
            }
        };
    }

    private void handleUrl(String url) {
        // A loaded URL with the "/common/openurl" path opens another instance of this activity on
        // top, and other URLs are ignored.
        StockPoolLinkHandler.handleLink(this, url);
    }
}
