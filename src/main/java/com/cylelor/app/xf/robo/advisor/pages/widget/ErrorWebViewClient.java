/*
 * Tracks whether the main page of a WebView load failed and reports the outcome to a StatusView
 * when the page finishes. onPageStarted clears the flag, the error callbacks set it through
 * markError, and onPageFinished shows either the content or an error. On success it also unblocks
 * network images.
 */
package com.cylelor.app.xf.robo.advisor.pages.widget;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cylelor.app.xf.robo.advisor.pages.loading.StatusView;
import com.cylelor.app.xm.R;

public class ErrorWebViewClient extends WebViewClient {
    private StatusView listener;

    private boolean hasError;
    private String errorMessage;

    public ErrorWebViewClient(StatusView listener){
        this.listener=listener;
    }

    /**
     * Only failures of the URL currently shown, or any failure before a page is shown, count. Errors on sub-resources such as images or
     * scripts are ignored.
     */
    private void markError(WebView webView, String failingUrl, String errorDesc) {
        // A null getUrl means no page is shown yet, so any failure counts.
        if (webView.getUrl() == null || webView.getUrl().equals(failingUrl)) {
            hasError = true;
            errorMessage = errorDesc;
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (hasError) {
            // HTTP errors and API 23+ errors record an empty message, so they fall back to the
            // generic network-problem string.
            if (TextUtils.isEmpty(errorMessage)) {
                listener.showErrorRes(R.string.zntg_network_has_problem);
            } else {
                listener.showError(errorMessage);
            }
        } else {
            listener.showContent();
            // Network images are unblocked only after a load without a main-page error.
            view.getSettings().setBlockNetworkImage(false);
        }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        hasError = false;
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
    super.onReceivedHttpError(view, request, errorResponse);
        markError(view, request.getUrl().toString(), "");
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        // On API 23 and later the request-based overload below records errors. This one acts only
        // on older platforms, so one failure is not marked twice with different messages.
        if (Build.VERSION.SDK_INT < 23) {
            markError(view, failingUrl, description);
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
        markError(view, request.getUrl().toString(), "");
    }
}
