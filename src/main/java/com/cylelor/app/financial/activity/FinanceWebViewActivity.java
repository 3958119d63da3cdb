package com.cylelor.app.financial.activity;

import com.cylelor.app.webview.activity.FZExtendWebViewActivity;

/** Financial web pages opened by address (route /finance/detail/): loads the "url" extra under the "title" extra. */
public class FinanceWebViewActivity extends FZExtendWebViewActivity {
}
