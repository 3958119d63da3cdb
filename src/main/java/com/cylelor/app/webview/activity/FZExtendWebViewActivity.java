/*
 * Replaces the default JS bridge with an FZExtendWebViewPresenter and passes activity results on
 * to the TzyjWebViewService registered in ComponentManager. In the parent's onCreate, initBridge
 * runs before setupWebView. That lets the presenter be wired into the web view. If the service is
 * not registered, results only get the parent's handling.
 */
package com.cylelor.app.webview.activity;

import android.content.Intent;
import android.util.Log;

import com.cylelor.app.component.ComponentManager;
import com.cylelor.app.component.service.webview.TzyjWebViewService;
import com.cylelor.app.webview.FZExtendWebViewPresenter;

public class FZExtendWebViewActivity extends FZWebViewActivity {
    /** The page's bridge when a subclass keeps it as a presenter (back handling); it then serves as jsBridge too. */
    protected FZExtendWebViewPresenter presenter;

    /**
     * The service is looked up by its simple class name on every call. A missing registration is
     * logged and returned as null, and callers must check for that.
     */
    private TzyjWebViewService getWebViewService() {
        TzyjWebViewService tzyjWebViewService = (TzyjWebViewService) ComponentManager.getInstance().getService(TzyjWebViewService.class.getSimpleName());
        if (tzyjWebViewService == null) {
            Log.e("FZExtendWebViewActivity", "addEventHandler: TZYJWebViewService is null!");
        }
        return tzyjWebViewService;
    }

    @Override
    protected void initBridge() {
        jsBridge = new FZExtendWebViewPresenter(this, webView);
    }

    @Override
    protected void setupWebView() {
        if (jsBridge == null) {
            // This fallback is used only when an overriding initBridge left jsBridge null. If
            // presenter is also null, the parent's setupWebView fails when it reads the bridge.
            jsBridge = presenter;
        }
        super.setupWebView();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The parent handles the result first; after that the service receives it along with this
        // page's webView.
        super.onActivityResult(requestCode, resultCode, data);
        TzyjWebViewService webViewService = getWebViewService();
        if (webViewService != null) {
            webViewService.handleActivityResult(this, webView, requestCode, resultCode, data);
        }
    }
}
