/*
 * Shows one FZWebView page whose url and title come from the intent extras "url" and "title".
 * onCreate fixes the order: read extras, inflate the layout and progress/title bar, create the
 * bridge, wire the bridge's clients and JS interface into the web view, then load the url.
 * initBridge must follow initViews because the bridge takes webView, and setupWebView needs a
 * non-null jsBridge. The back key steps through web history before leaving the page.
 */
package com.cylelor.app.webview.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;

import com.alibaba.android.arouter.launcher.ARouter;
import com.cylelor.app.ui.R;
import com.cylelor.app.webview.FZWebView;
import com.cylelor.app.webview.WebChromeHandler;
import com.cylelor.app.webview.WebViewBuilder;
import com.cylelor.app.webview.WebViewConfig;
import com.cylelor.utilities.ui.BaseWebActivity;

public class FZWebViewActivity extends BaseWebActivity {
    protected FZWebView webView;

    protected WebViewConfig.ShareDataSource jsBridge;
    protected WebViewController progressController;

    protected String url;
    protected String title;

    private void loadUrl() {
        webView.load(url);
    }

    /**
     * This is the default bridge; subclasses override it to supply another ShareDataSource built
     * on the same webView.
     */
    protected void initBridge() {
        jsBridge = new WebChromeHandler(this, webView);
    }

    /**
     * A missing extra leaves title or url null, and those nulls are passed on to the title bar,
     * the bridge and load.
     */
    protected void readIntentExtras() {
        Intent intent = getIntent();
        title = intent.getStringExtra("title");
        url = intent.getStringExtra("url");
    }

    protected void initViews() {
        setContentView(R.layout.activity_fzwebview);

        webView = (FZWebView) findViewById(R.id.fz_webview);
        // The controller wraps webView, so it is created right after the view is found.
        // initTitleBar depends on the controller existing.
        progressController = new WebViewController(webView);
        View progressBar = findViewById(R.id.progress_bar);
        progressController.setProgressBar(progressBar);

        initTitleBar();
    }

    protected void initTitleBar() {
        TitleBarContract.TitleBarView titleBar = new TitleBarHelper(this);
        progressController.setTitleBar(titleBar);
        new ProgressBinder(this, progressController);
        titleBar.setTitleText(title);
    }

    protected void setupWebView() {
        new WebViewBuilder(this)
                .setClient(jsBridge.getClient())
                .setChromeClient(jsBridge.getChromeClient())
                .setJsInterface(jsBridge.getJsInterface())
                .attachTo(webView);

        // The bridge receives the page title and url only after its clients are attached to the
        // web view.
        jsBridge.setTitle(title);
        jsBridge.setUrl(url);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ARouter.getInstance().inject(this);
        // Android requires window features to be requested before content is set. Here
        // setContentView happens later, inside initViews.
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        readIntentExtras();
        initViews();
        initBridge();
        setupWebView();
        loadUrl();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handle;
        // Back is consumed only while the page has history. For example, after two link clicks,
        // two presses go back and a third falls through to the default behaviour.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            handle = true;
        } else {
            handle = super.onKeyDown(keyCode, event);
        }
        return handle;
    }
}
