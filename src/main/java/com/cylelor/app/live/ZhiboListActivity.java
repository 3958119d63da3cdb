package com.cylelor.app.live;

import android.text.TextUtils;

import com.cylelor.app.config.AppConfig;
import com.cylelor.app.webview.activity.FZExtendWebViewActivity;

/** The list of live broadcasts: the live list page of the app server; a broadcast opens on /live/Detail/. */
public class ZhiboListActivity extends FZExtendWebViewActivity {

    @Override
    protected void readIntentExtras() {
        super.readIntentExtras();
        if (TextUtils.isEmpty(url)) {
            url = AppConfig.getInstance().getServerUrl() + "live/live/list";
        }
        if (TextUtils.isEmpty(title)) {
            title = "直播";
        }
    }
}
