package com.cylelor.app.live.webview;

import com.cylelor.app.webview.activity.FZExtendWebViewActivity;

/** Live broadcast pages opened by address (route /live/Detail/): loads the "url" extra under the "title" extra. */
public class LiveWebViewActivity extends FZExtendWebViewActivity {
}
