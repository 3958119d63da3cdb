package com.cylelor.homepage.widget.news;

import android.text.TextUtils;

import com.cylelor.app.config.AppConfig;
import com.cylelor.app.webview.activity.FZExtendWebViewActivity;

/**
 * News pages (route /newinfo/Detail/, page "1-18-4"): loads the "url" extra, or the news home of the app
 * server when none is given, under the "title" extra, or under "资讯" when none is given.
 */
public class HomePageNewsWebViewActivity extends FZExtendWebViewActivity {

    @Override
    protected void readIntentExtras() {
        super.readIntentExtras();
        if (TextUtils.isEmpty(url)) {
            url = AppConfig.getInstance().getBaseUrl() + "api/newinfo/index.html";
        }
        if (TextUtils.isEmpty(title)) {
            title = "资讯";
        }
    }
}
