package com.cylelor.app.financial.activity;

import com.cylelor.app.webview.activity.FZExtendWebViewActivity;

/** K-line game pages opened by address (route /kLineGame/Detail/): loads the "url" extra under the "title" extra. */
public class KLineGameWebActivity extends FZExtendWebViewActivity {
}
