package com.cylelor.mystock.news;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.cylelor.app.xf.shop.view.LoadingErrorHelper;

/**
 * Shows the page once it has loaded fully; loading and errors are shown by the view client.
 */
public class NewsWebChromeClient extends WebChromeClient {
    private LoadingErrorHelper loadingHelper;

    public void setLoadingHelper(LoadingErrorHelper loadingHelper) {
        this.loadingHelper = loadingHelper;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        if (newProgress >= 100 && loadingHelper != null && !(view.getTag() instanceof Throwable)) {
            loadingHelper.showContent();
        }
    }
}
