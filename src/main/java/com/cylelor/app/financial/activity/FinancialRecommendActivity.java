package com.cylelor.app.financial.activity;

import android.text.TextUtils;

import com.cylelor.app.xf.common.activity.WebViewActivity;

/** Recommended financial products: the financial H5 page recommend.html; a product opens through the page's jsObject (financeDetail). */
public class FinancialRecommendActivity extends WebViewActivity {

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
