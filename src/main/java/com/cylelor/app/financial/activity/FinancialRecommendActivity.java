package com.cylelor.app.financial.activity;

import android.text.TextUtils;

import com.cylelor.app.webview.activity.FZExtendWebViewActivity;

/** Recommended financial products: the financial H5 page recommend.html. */
public class FinancialRecommendActivity extends FZExtendWebViewActivity {

    @Override
    protected void readIntentExtras() {
        super.readIntentExtras();
        if (TextUtils.isEmpty(url)) {
            url = FinancialWebPage.url("recommend.html");
        }
        if (TextUtils.isEmpty(title)) {
            title = "理财推荐";
        }
    }
}
