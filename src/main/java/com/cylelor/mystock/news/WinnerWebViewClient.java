package com.cylelor.mystock.news;

import android.app.Activity;
import android.webkit.WebView;

import com.cylelor.app.xf.shop.view.LoadingErrorHelper;
import com.cylelor.trade.detail.model.ResourceManager;

/**
 * News web client that also themes the page: after setSkin, each loaded page gets the app's skin
 * ("black" or "white") as a class of its body. With openLinksInPlace false, web links open in the
 * browser app instead of the page.
 */
public class WinnerWebViewClient extends NewsWebViewClient {
    private final boolean openLinksInPlace;
    private String skin;

    public WinnerWebViewClient(Activity activity, boolean openLinksInPlace) {
        super(activity, null);
        this.openLinksInPlace = openLinksInPlace;
    }

    public void setSkin() {
        skin = ResourceManager.isBlack() ? "black" : "white";
    }

    public void setLoadingAndErrorView(LoadingErrorHelper helper) {
        this.loadingHelper = helper;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (skin != null) {
            view.loadUrl("javascript:(function(){document.body&&document.body.classList.add('" + skin + "');})()");
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (!openLinksInPlace && url != null && (url.startsWith("http://") || url.startsWith("https://"))) {
            activity.startActivity(new android.content.Intent(android.content.Intent.ACTION_VIEW, android.net.Uri.parse(url)));
            return true;
        }
        return super.shouldOverrideUrlLoading(view, url);
    }
}
