package com.cylelor.trade.common;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

import com.wellebex.winner.application.session.TradeSession;

/**
 * Base of the trade pages: no system title bar, and each time a page comes to the front the
 * trade session is refreshed, so the login does not time out while the user works in it.
 */
public class BaseTradeActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        TradeSession.getInstance().refresh();
    }
}
