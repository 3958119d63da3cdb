package com.cylelor.homepage.widget.news;

import android.text.TextUtils;

import com.cylelor.app.webview.activity.FZExtendWebViewActivity;

/**
 * News detail pages (route /newinfo/Detail/): loads the "url" extra under the "title" extra, or
 * under "资讯" when none is given.
 */
public class HomePageNewsWebViewActivity extends FZExtendWebViewActivity {

    @Override
    protected void readIntentExtras() {
        super.readIntentExtras();
        if (TextUtils.isEmpty(title)) {
            title = "资讯";
        }
    }
}
