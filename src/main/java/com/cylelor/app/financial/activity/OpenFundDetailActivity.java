/*
 * Opens fund_detail.html for the fundCode and fundName extras, titled with the fund name, when the
 * superclass read no url or title.
 */
package com.cylelor.app.financial.activity;

import android.text.TextUtils;

import com.cylelor.app.webview.activity.FZExtendWebViewActivity;

/** Open-end fund detail: the financial H5 page fund_detail.html for the extras fundCode fundName. */
public class OpenFundDetailActivity extends FZExtendWebViewActivity {

    @Override
    protected void readIntentExtras() {
        super.readIntentExtras();
        String fundCode = getIntent().getStringExtra("fundCode");
        String fundName = getIntent().getStringExtra("fundName");
        if (TextUtils.isEmpty(url)) {
            // An empty code or name is left out of the query; with both empty the page has no
            // query.
            url = FinancialWebPage.url("fund_detail.html", "fundCode", fundCode, "fundName", fundName);
        }
        if (TextUtils.isEmpty(title)) {
            // Falls back to 基金详情 when no fund name came in.
            title = TextUtils.isEmpty(fundName) ? "基金详情" : fundName;
        }
    }
}
