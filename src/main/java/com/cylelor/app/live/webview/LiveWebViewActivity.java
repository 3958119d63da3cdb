package com.cylelor.app.live.webview;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.WindowManager;

import com.cylelor.app.webview.activity.FZExtendWebViewActivity;

/**
 * A live broadcast page opened by address (route /live/Detail/): loads the "url" extra, titled "直播" unless a
 * "title" extra is given; the screen stays on while the broadcast plays.
 */
public class LiveWebViewActivity extends FZExtendWebViewActivity {

    @Override
    protected void readIntentExtras() {
        super.readIntentExtras();
        if (TextUtils.isEmpty(title)) {
            title = "直播";
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }
}
