/*
 * Opens the fund_list.html financial page titled 开放式基金; the superclass's url and title from the
 * extras win when they are not empty.
 */
package com.cylelor.app.financial.activity;

import android.text.TextUtils;

import com.cylelor.app.webview.activity.FZExtendWebViewActivity;

/** Open-end fund list: the financial H5 page fund_list.html. */
public class OpenFundActivity extends FZExtendWebViewActivity {

    @Override
    protected void readIntentExtras() {
        super.readIntentExtras();
        if (TextUtils.isEmpty(url)) {
            url = FinancialWebPage.url("fund_list.html");
        }
        if (TextUtils.isEmpty(title)) {
            title = "开放式基金";
        }
    }
}
