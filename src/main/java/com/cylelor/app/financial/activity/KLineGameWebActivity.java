package com.cylelor.app.financial.activity;

import android.text.TextUtils;

import com.cylelor.app.webview.activity.FZExtendWebViewActivity;

/** K-line game pages opened by address (route /kLineGame/Detail/): loads the "url" extra, titled "K线荣耀" unless a "title" extra is given. */
public class KLineGameWebActivity extends FZExtendWebViewActivity {

    @Override
    protected void readIntentExtras() {
        super.readIntentExtras();
        if (TextUtils.isEmpty(title)) {
            title = "K线荣耀";
        }
    }
}
