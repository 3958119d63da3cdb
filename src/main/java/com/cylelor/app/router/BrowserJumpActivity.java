/*
 * Activity at the end of a browser-jump route that draws nothing: it takes the injected url, logs
 * it in debug builds and finishes straight away.
 */
package com.cylelor.app.router;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.alibaba.android.arouter.launcher.ARouter;
import com.cylelor.app.router.debug.DebugHelp;

public class BrowserJumpActivity extends Activity {
    private static final String TAG = "ARouter-Log-" + BrowserJumpActivity.class.getSimpleName();

    public String m_url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run before m_url is read, because it copies the field from the intent extra.
        ARouter.getInstance().inject(this);

        if (DebugHelp.isDebugBuild()) {
            Log.e(TAG, "Never Use BrowserJumpActivty:" + m_url);
        }

        finish();
    }
}
