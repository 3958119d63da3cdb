/*
 * Opens the mine.html financial page titled 我的理财 unless the extras give a url or title. AGREE_URL
 * holds the agree.html page address for other code.
 */
package com.cylelor.app.financial.activity;

import android.text.TextUtils;

import com.cylelor.app.webview.activity.FZExtendWebViewActivity;

/** My financial products: the financial H5 page mine.html. */
public class MyFinancialActivity extends FZExtendWebViewActivity {
    /**
     * Built once at class initialisation, from whatever server url AppConfig holds at that moment.
     */
    public static final String AGREE_URL = FinancialWebPage.url("agree.html");

    @Override
    protected void readIntentExtras() {
        super.readIntentExtras();
        if (TextUtils.isEmpty(url)) {
            url = FinancialWebPage.url("mine.html");
        }
        if (TextUtils.isEmpty(title)) {
            title = "我的理财";
        }
    }
}
