package com.cylelor.app.message.activity;

import android.text.TextUtils;

import com.cylelor.app.webview.FZExtendWebViewPresenter;
import com.cylelor.app.webview.activity.FZExtendWebViewActivity;

/**
 * A message's web page (route /message/Detail/): loads "url" under "title"; a share of it shows the "shareTitle"
 * and "shareDesc" extras when given.
 */
public class MessageWebViewActivity extends FZExtendWebViewActivity {

    @Override
    protected void initBridge() {
        final String shareTitle = getIntent().getStringExtra("shareTitle");
        final String shareDesc = getIntent().getStringExtra("shareDesc");
        jsBridge = new FZExtendWebViewPresenter(this, webView) {
            @Override
            public String getTitle() {
                return TextUtils.isEmpty(shareTitle) ? super.getTitle() : shareTitle;
            }

            @Override
            public String getContent() {
                return TextUtils.isEmpty(shareDesc) ? super.getContent() : shareDesc;
            }
        };
    }
}
