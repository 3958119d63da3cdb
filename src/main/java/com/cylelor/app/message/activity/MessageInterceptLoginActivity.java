/*
 * Login gate in front of the pushed message list. It keeps the "params" extra, then opens the list
 * and finishes at once when ensureLogin returns true; otherwise it waits for the login result.
 */
package com.cylelor.app.message.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.cylelor.app.xf.push.PushRouter;
import com.cylelor.app.xf.push.model.Params;
import com.cylelor.app.xf.route.LoginRouter;

public class MessageInterceptLoginActivity extends Activity {

    private Params params;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        params = getIntent().getParcelableExtra("params");
        if (LoginRouter.ensureLogin(this, true)) {
            PushRouter.openMessageList(this, params);
            this.finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LoginRouter.handleRegisterResult(this, requestCode, resultCode, data);
        // Request code 1058 with RESULT_OK opens the list, while a cancel finishes without opening
        // it. Other results leave this activity running.
        if (1058 == requestCode && Activity.RESULT_OK == resultCode) {
            PushRouter.openMessageList(this, params);
            this.finish();
        } else if (resultCode == Activity.RESULT_CANCELED) {
            this.finish();
        }
    }


}
