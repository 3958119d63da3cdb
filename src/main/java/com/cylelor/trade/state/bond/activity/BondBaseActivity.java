/*
 * Base screen that ties each subclass into a shared lock-screen timer, an activity stack and
 * status updates for the TRADE data type. onCreate reads the "activity_id" extra and adds the
 * screen to the stack only when a config exists for that id; finish and onDestroy remove it again.
 * While a user is logged in, each touch and each resume restart the lock timer, and a resume after
 * a timeout opens LockActivity instead. A subclass must call setStatusView or addStatusView before
 * onResume, because registration in onResume does nothing until a listener exists.
 */
package com.cylelor.trade.state.bond.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.cylelor.app.xm.R;
import com.cylelor.common.macs.MacsDataType;
import com.cylelor.common.macs.MacsStatusCallback;
import com.cylelor.common.macs.MacsStatusHost;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.config.ActivityConfig;
import com.wellebex.winner.application.config.ActivityConfigManager;
import com.wellebex.winner.application.config.ActivityStackManager;
import com.wellebex.winner.application.config.ConfigurableActivity;
import com.wellebex.winner.application.hsactivity.base.lock.LockScreenManager;
import com.wellebex.winner.application.hsactivity.trade.base.activity.LockActivity;

/**
 * 所有需要交互的activity基类
 */
public abstract class BondBaseActivity extends Activity implements ConfigurableActivity {

    /**
     * Read from the "activity_id" intent extra in onCreate; it stays null when the extra is
     * absent, and it is the key for every config lookup.
     */
    private String activityId;

    /**
     * macs显示控件
     */
    protected MacsStatusHost statusView;
    /**
     * macs监听器
     */
    protected MacsStatusCallback macsListener;

    /**
     * 注册macs监听
     */
    private void registerMacsListener() {
        // The listener exists only after setStatusView received a non-null view, so a screen
        // without a status bar registers nothing.
        if (macsListener != null) {
            MacsDataType.TRADE.register(macsListener);
        }
    }


    @Override
    public ActivityConfig getActivityConfig() {
        // Looked up on every call; a null result here in onCreate means the screen was never added
        // to the activity stack.
        return ActivityConfigManager.getInstance().getConfig(activityId);
    }

    public void addStatusView() {
        // Inflated with no parent, so the bar is attached only by the addView call below and sits
        // on top of the existing content.
        View rootView = LayoutInflater.from(this).inflate(R.layout.gznhg_netstante, null);
        ViewGroup contentView = (ViewGroup)getWindow().getDecorView().findViewById(android.R.id.content);
        //将网络状态条添加到contentView
        contentView.addView(rootView);
        //查找statusView
        setStatusView((MacsStatusHost) findViewById(R.id.trade_macs_status));
    }


    /**
     * 设置macs状态显示控件并创建对应的监听器
     */
    protected void setStatusView(MacsStatusHost macsStatusView) {
        // A null view leaves any earlier status view and listener untouched.
        if (macsStatusView != null) {
            this.statusView = macsStatusView;
            // The callback reads statusView when it is called rather than capturing it, and
            // forwards each change to the onMacsStatusChanged hook.
            macsListener = new MacsStatusCallback() {

                @Override
                public void onStatusChanged() {
                    onMacsStatusChanged();
                }

                @Override
                public MacsStatusHost getStatusHost() {
                    return statusView;
                }
            };
        }

    }

    /**
     * Empty by default; subclasses override it to react to status changes.
     */
    protected void onMacsStatusChanged() {
    }

    /**
     * 注销macs监听
     */
    protected void unregisterMacsListener() {
        // Registration happens on every resume, but only this call in onDestroy removes it, not a
        // pause.
        if (macsListener != null) {
            MacsDataType.TRADE.unregister(macsListener);
        }
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // User input postpones locking: while logged in and not lock-suspended, each touch
        // restarts the timer and clears the timeout flag.
        if (WinnerApplication.getInstance().getSessionStore().isLoggedIn()) {
            if (!WinnerApplication.getInstance().getSessionStore().getCurrentSession().isLockSuspended()) {
                LockScreenManager.getInstance().setCurrentActivity(this);
                LockScreenManager.getInstance().setContext(getApplicationContext());
                LockScreenManager.getInstance().start();
                LockScreenManager.getInstance().setTimeout(false);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void finish() {
        // Drops the stack entry as soon as the screen finishes instead of waiting for onDestroy.
        ActivityStackManager.getInstance().removeActivity(this);
        super.finish();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LockScreenManager.getInstance();
        // The application context is used so the manager does not hold this screen alive through
        // its context.
        LockScreenManager.getInstance().setContext(getApplicationContext());
        activityId = getIntent().getStringExtra("activity_id");
        // Only screens with a config for their id are tracked in the activity stack.
        if (getActivityConfig() != null)
            ActivityStackManager.getInstance().addActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterMacsListener();
        ActivityStackManager.getInstance().removeActivity(this);
    }



    @Override
    protected void onResume() {
        super.onResume();


        // While the lock screen is showing and locked, skip timer handling and listener
        // registration entirely.
        if (LockScreenManager.getInstance().getCurrentActivity() instanceof LockActivity
                && LockScreenManager.getInstance().isLocked()) {
            return;
        }
        if (WinnerApplication.getInstance().getSessionStore().isLoggedIn()) {
            // Timed out but not yet locked: open the lock screen and mark it locked, so later
            // resumes do not start a second one.
            if (LockScreenManager.getInstance().isTimeout()
                    && !LockScreenManager.getInstance().isLocked()) {
                Intent intent = new Intent(this, LockActivity.class);
                startActivity(intent);
                LockScreenManager.getInstance().setLocked(true);
            } else {
                LockScreenManager.getInstance().start();
                LockScreenManager.getInstance().setTimeout(false);
            }

            // Any logged-in resume records this screen as the one the lock manager returns to.
            LockScreenManager.getInstance().setCurrentActivity(this);
        }
        registerMacsListener();
    }

}
