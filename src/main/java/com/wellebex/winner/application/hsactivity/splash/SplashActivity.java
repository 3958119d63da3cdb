package com.wellebex.winner.application.hsactivity.splash;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.hsmain.HsMainActivity;

/**
 * The launcher: loads the quote menu and market list configs, then opens the main screen and hands it its extras
 * (targetIntent, activityId from a push).
 */
public class SplashActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WinnerApplication.getInstance().initQuoteItems();
        WinnerApplication.getInstance().initMarketList();
        Intent main = new Intent(this, HsMainActivity.class);
        if (getIntent().getExtras() != null) main.putExtras(getIntent().getExtras());
        startActivity(main);
        finish();
    }
}
