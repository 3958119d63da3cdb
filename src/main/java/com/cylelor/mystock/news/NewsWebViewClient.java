package com.cylelor.mystock.news;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cylelor.app.xf.shop.view.LoadingErrorHelper;

/**
 * Web client of the stock detail's news pages: shows loading while a page loads and an error view
 * with retry when it fails. Web links stay in the page; other schemes (tel:, mailto:) go to the
 * app that handles them.
 */
public class NewsWebViewClient extends WebViewClient {
    /** Set as the web view's tag while the current page has failed. */
    private static final Throwable FAILED = new Throwable("page failed");

    protected final Activity activity;
    protected final WebView webView;
    protected LoadingErrorHelper loadingHelper;

    public NewsWebViewClient(Activity activity, WebView webView) {
        this.activity = activity;
        this.webView = webView;
    }

    public void setLoadingHelper(LoadingErrorHelper loadingHelper) {
        this.loadingHelper = loadingHelper;
        if (loadingHelper != null && webView != null) {
            loadingHelper.setRetryAction(new Runnable() {
                @Override
                public void run() {
                    webView.reload();
                }
            });
        }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        view.setTag(null);
        if (loadingHelper != null) {
            loadingHelper.showLoading();
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (loadingHelper != null && view.getTag() != FAILED) {
            loadingHelper.showContent();
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        view.setTag(FAILED);
        if (loadingHelper != null) {
            loadingHelper.showError();
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url == null || url.startsWith("http://") || url.startsWith("https://")) {
            return false;
        }
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            return false;
        }
        return true;
    }
}
