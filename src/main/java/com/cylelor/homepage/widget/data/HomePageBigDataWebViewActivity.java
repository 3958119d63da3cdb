package com.cylelor.homepage.widget.data;

import android.text.TextUtils;

import com.cylelor.app.webview.activity.FZExtendWebViewActivity;
import com.wellebex.winner.application.base.WinnerApplication;

/**
 * Big-data pages (route /bigData/Detail/): loads the "url" extra, or the big-data link the home
 * page stored last, under the "title" extra.
 */
public class HomePageBigDataWebViewActivity extends FZExtendWebViewActivity {

    @Override
    protected void readIntentExtras() {
        super.readIntentExtras();
        if (TextUtils.isEmpty(url)) {
            url = WinnerApplication.getInstance().getPreferences().getString("big_data_url");
        }
        if (TextUtils.isEmpty(title)) {
            title = "小方大数据";
        }
    }
}
