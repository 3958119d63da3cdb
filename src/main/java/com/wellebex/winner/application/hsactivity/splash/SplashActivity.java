package com.wellebex.winner.application.hsactivity.splash;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.wellebex.winner.application.hsactivity.hsmain.HsMainActivity;

/**
 * The launcher: opens the main screen and hands it its extras (targetIntent, activityId from a push).
 */
public class SplashActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent main = new Intent(this, HsMainActivity.class);
        if (getIntent().getExtras() != null) main.putExtras(getIntent().getExtras());
        startActivity(main);
        finish();
    }
}
