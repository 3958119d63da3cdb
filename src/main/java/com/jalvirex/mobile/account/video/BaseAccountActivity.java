package com.jalvirex.mobile.account.video;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.WindowManager;
import android.widget.Toast;

import com.jalvirex.mobile.account.open.event.ShowMessageEvent;

/**
 * Base of the account-opening activities: subscribes them to the event bus while they live,
 * shows the messages the steps post and lets the screen sleep again once the video closes.
 */
public class BaseAccountActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        de.greenrobot.event.EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        de.greenrobot.event.EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public void onEvent(ShowMessageEvent event) {
        Toast.makeText(this, event.getMessage(), Toast.LENGTH_SHORT).show();
    }

    public void onEvent(VideoCloseEvent event) {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }
}
