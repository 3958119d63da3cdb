package com.cylelor.app.financial.activity;

import android.text.TextUtils;

import com.cylelor.app.webview.activity.FZExtendWebViewActivity;

/** Financial product detail: the financial H5 page detail.html for the extras productId productName. */
public class FinancialDetailActivity extends FZExtendWebViewActivity {

    @Override
    protected void readIntentExtras() {
        super.readIntentExtras();
        String productId = getIntent().getStringExtra("productId");
        String productName = getIntent().getStringExtra("productName");
        if (TextUtils.isEmpty(url)) {
            url = FinancialWebPage.url("detail.html", "productId", productId, "productName", productName);
        }
        if (TextUtils.isEmpty(title)) {
            title = TextUtils.isEmpty(productName) ? "理财产品详情" : productName;
        }
    }
}
