/*
 * Fills in the web page and the title only where the base activity's intent extras left them
 * empty, so an explicit url or title extra wins over the fund_entrust.html page built from
 * fundCode.
 */
package com.cylelor.app.financial.activity;

import android.text.TextUtils;

import com.cylelor.app.webview.activity.FZExtendWebViewActivity;

/** Fund entrust records: the financial H5 page fund_entrust.html for the extras fundCode. */
public class DelegateDetailShowActivity extends FZExtendWebViewActivity {

    @Override
    protected void readIntentExtras() {
        super.readIntentExtras();
        String fundCode = getIntent().getStringExtra("fundCode");
        if (TextUtils.isEmpty(url)) {
            url = FinancialWebPage.url("fund_entrust.html", "fundCode", fundCode);
        }
        if (TextUtils.isEmpty(title)) {
            title = "交易记录";
        }
    }
}
