package com.wellebex.winner.application.hsactivity.setting;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.wellebex.hybrid.HybridBaseActivity;
import com.wellebex.winner.application.hsactivity.hybird.WinnerWebView;

/**
 * A web page given as the "url" extra (such as the gift page after a WeChat login); links open in the same view.
 */
public class WxResultPageActivity extends HybridBaseActivity {
    protected WinnerWebView webView;

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        webView = new WinnerWebView(this);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        setContentView(webView);
        String url = getIntent().getStringExtra("url");
        if (url != null) webView.loadUrl(url);
    }

    @Override
    public void onBackPressed() {
        if (webView != null && webView.canGoBack()) webView.goBack();
        else super.onBackPressed();
    }
}
