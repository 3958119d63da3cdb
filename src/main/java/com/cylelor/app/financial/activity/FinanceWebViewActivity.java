package com.cylelor.app.financial.activity;

import android.text.TextUtils;

import com.cylelor.app.webview.activity.FZExtendWebViewActivity;

/** Financial web pages opened by address (route /finance/detail/): loads the "url" extra, titled "理财" unless a "title" extra is given. */
public class FinanceWebViewActivity extends FZExtendWebViewActivity {

    @Override
    protected void readIntentExtras() {
        super.readIntentExtras();
        if (TextUtils.isEmpty(title)) {
            title = "理财";
        }
    }
}
