/*
 * Shows a product introduction page from the server inside a WebView that is built in code and
 * placed as the content of a StatusView. onCreate sets up the page settings, builds the page
 * address from configuration, and loads it. The StatusView's retry listener repeats the same load,
 * which shows a network error instead of loading when offline. The WebView is detached and
 * destroyed in onDestroy.
 */
package com.cylelor.app.xf.robo.advisor.pages.homehelp.view;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.cylelor.app.xf.base.activity.BaseActivity;
import com.cylelor.app.xf.robo.advisor.pages.loading.StatusView;
import com.cylelor.app.xf.robo.advisor.pages.widget.ErrorWebViewClient;
import com.cylelor.app.xm.R;
import com.cylelor.utilities.app.AppInfoUtils;
import com.cylelor.utilities.network.NetworkUtils;

public class ZntgHelpActivity extends BaseActivity {

    private WebView webView;
    private StatusView statusView;
    private TextView titleView;

    private String helpUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zntg_help);

        // The WebView is created here rather than found in the layout, and it is handed to
        // statusView.setContentView below.
        webView = new WebView(this);
        webView.setBackgroundColor(ContextCompat.getColor(this, R.color._0f1828));

        statusView = new StatusView((FrameLayout) findViewById(R.id.custom_load_data));
        statusView.setContentView(webView);
        statusView.setRetryListener(new StatusView.RetryListener() {
            @Override
            public void onRetry() {
                loadHelpPage();
            }
        });
        titleView = (TextView) findViewById(R.id.tv_title_name);

        titleView.setText(R.string.zntg_product_introduction);

        setupWebView();

        String address = AppInfoUtils.getConfig(this, "SERVER_ADDRESS");
        // The configured address is used as a prefix with no separator added, so it has to end
        // with a slash for the help path to form correctly.
        helpUrl = address + "robo/help";
        webView.setVisibility(View.GONE);
        statusView.showContent();
        loadHelpPage();
    }

    private void setupWebView() {
        // setupWebView has to run after statusView is assigned, since this client is constructed
        // with it.
        webView.setWebViewClient(new ErrorWebViewClient(statusView));
        webView.setWebChromeClient(new WebChromeClient());
        WebSettings settings = webView.getSettings();
        settings.setBlockNetworkImage(true);
        settings.setBuiltInZoomControls(true);
        // Pages are fetched from the network on each load rather than from the cache.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // WebView中放大缩小控件
        settings.setDisplayZoomControls(false);
        // 支持HTML5.0
        settings.setDomStorageEnabled(true);
        // 支持js
        settings.setJavaScriptEnabled(true);
        // 设置图片在webview自动加载
        settings.setLoadsImagesAutomatically(true);
        // 自适应屏幕
        settings.setLoadWithOverviewMode(true);
        // 支持放大功能（双击放大）
        settings.setSupportZoom(true);
        // 让html页面内容适应webview
        settings.setUseWideViewPort(true);
    }

    private void loadHelpPage() {
        if (!NetworkUtils.isNetworkConnected(this)) {
            statusView.showErrorRes(R.string.zntg_network_has_problem);
        } else {
            webView.loadUrl(helpUrl);
        }
    }

    @Override
    protected void onDestroy() {
        // The WebView is removed from its parent before destroy(), since a WebView should be out
        // of the view hierarchy when it is destroyed. The parent check skips removal when it has
        // no parent.
        if (webView != null) {
            ViewGroup parent = (ViewGroup) webView.getParent();
            if (parent != null) {
                parent.removeView(webView);
            }
            webView.destroy();
        }
        super.onDestroy();
    }

}
