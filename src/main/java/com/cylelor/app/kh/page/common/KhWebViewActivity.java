/*
 * Shows web content through FZExtendWebViewActivity with a presenter whose three client factories
 * are overridden. Page titles feed the title bar, "tel:" links leave the web view as ACTION_VIEW
 * intents, and the activity handler delegates to an ActivityEnterListener kept in DataCache. Back
 * presses are routed to the presenter, and creation records an analytics event.
 */
package com.cylelor.app.kh.page.common;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;

import com.cylelor.app.kh.callback.ActivityEnterListener;
import com.cylelor.app.kh.callback.DataCache;
import com.cylelor.app.webview.FZExtendWebViewPresenter;
import com.cylelor.app.webview.WebChromeHandler;
import com.cylelor.app.webview.activity.FZExtendWebViewActivity;
import com.cylelor.utilities.analytics.Analytics;

public class KhWebViewActivity extends FZExtendWebViewActivity {

    @Override
    protected void initBridge() {
        presenter = new FZExtendWebViewPresenter(this, webView) {
            @Override
            protected WebChromeHandler.PageLoadClient createPageLoadClient() {
                return new WebChromeHandler.PageLoadClient() {
                    @Override
                    protected void onReceivedTitle(WebView view, String title) {
                        super.onReceivedTitle(view, title);
                        // The default title handling runs first, then the reported title replaces
                        // the title bar text.
                        progressController.getTitleBar().setTitleText(title);
                    }
                };
            }

            @Override
            protected WebChromeHandler.WebViewCallback createWebViewCallback() {
                return new WebChromeHandler.WebViewCallback() {
                    @Override
                    protected boolean shouldOverrideUrlLoading(WebView view, String url) {
                        // Returning true marks the URL as handled, so the web view never loads a
                        // "tel:" address itself; null, empty and other URLs fall through to the
                        // default handling.
                        if (!TextUtils.isEmpty(url) && url.startsWith("tel:")) {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            startActivity(intent);
                            return true;
                        }
                        return super.shouldOverrideUrlLoading(view, url);
                    }
                };
            }

            @Override
            protected WebChromeHandler.ActivityHandler createActivityHandler() {
                return new WebChromeHandler.ActivityHandler() {
                    @Override
                    public void handle(Activity target) {
                        // If nothing is stored under this key the handler does nothing; a stored
                        // value of another type would make the cast throw ClassCastException.
                        ActivityEnterListener listener = (ActivityEnterListener) DataCache.getInstance().get("CLICK_BACK_OF_COMPLETE_PAGE");
                        if (listener != null)
                            listener.handle(target);
                    }
                };
            }
        };
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed() is not called, so closing the activity depends entirely on the
        // presenter.
        presenter.handleBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Analytics.onEvent("160093");
    }
}
