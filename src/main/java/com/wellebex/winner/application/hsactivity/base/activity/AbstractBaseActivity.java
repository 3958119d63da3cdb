package com.wellebex.winner.application.hsactivity.base.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.Window;

import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.config.ActivityConfig;
import com.wellebex.winner.application.config.ActivityConfigManager;
import com.wellebex.winner.application.config.ActivityStackManager;
import com.wellebex.winner.application.config.ConfigurableActivity;
import com.wellebex.winner.application.hsactivity.base.lock.LockScreenManager;
import com.wellebex.winner.application.hsactivity.trade.base.activity.LockActivity;
import com.wellebex.winner.helper.ButtonStyler;

/**
 * Base of the app's screens. onCreate runs onCreateActivity: onInit (by default onCreateContent, which sets the
 * content) and then initTitle, which fills the custom title bar. The page id comes as the "activity_id" extra;
 * configured pages are kept in the ActivityStackManager. While a trade account is logged in, touches restart the
 * lock countdown and a resume after it ran out shows the lock page.
 */
public abstract class AbstractBaseActivity extends Activity implements ConfigurableActivity {
    protected String activityId;
    protected ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (hasCustomTitle()) requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        super.onCreate(savedInstanceState);
        activityId = getIntent().getStringExtra("activity_id");
        onCreateActivity(savedInstanceState);
        if (getActivityConfig() != null) ActivityStackManager.getInstance().addActivity(this);
    }

    /** Whether initTitle installs a custom title layout (the window feature is asked for before the content). */
    protected boolean hasCustomTitle() {
        return true;
    }

    public void onCreateActivity(Bundle savedInstanceState) {
        onInit(savedInstanceState);
        initTitle();
    }

    public void onInit(Bundle savedInstanceState) {
        onCreateContent(savedInstanceState);
    }

    /** Sets the content of the screen; a screen built in onInit or onCreateActivity keeps the window as it is. */
    public void onCreateContent(Bundle savedInstanceState) {
        getWindow().setBackgroundDrawableResource(android.R.color.white);
    }

    /** Fills the title bar; by default the "title" extra becomes the window title. */
    protected void initTitle() {
        String title = getIntent().getStringExtra("title");
        if (title != null) setTitle(title);
    }

    @Override
    public ActivityConfig getActivityConfig() {
        return ActivityConfigManager.getInstance().getConfig(activityId);
    }

    public String getActivityId() {
        return activityId;
    }

    public WinnerApplication getWinnerApplication() {
        return WinnerApplication.getInstance();
    }

    public void showToast(String text) {
        ButtonStyler.showToast(text);
    }

    public void showMessage(String text) {
        if (isFinishing()) return;
        new AlertDialog.Builder(this).setMessage(text).setPositiveButton(android.R.string.ok, null).show();
    }

    public void showMessageById(int resId) {
        showMessage(getString(resId));
    }

    public void showProgressDialog() {
        if (isFinishing()) return;
        if (progressDialog == null) {
            progressDialog = ButtonStyler.createProgressDialog(this);
            progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    onProgressCancel();
                }
            });
        }
        if (!progressDialog.isShowing()) progressDialog.show();
    }

    public void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) progressDialog.dismiss();
    }

    /** The user cancelled the progress dialog: the screen stops waiting. */
    protected void onProgressCancel() {
        dismissProgressDialog();
    }

    private boolean lockApplies() {
        WinnerApplication app = WinnerApplication.getInstance();
        return app.getSessionStore().isLoggedIn() && !app.getSessionStore().getCurrentAccount().isLockDisabled();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (lockApplies()) {
            LockScreenManager m = LockScreenManager.getInstance();
            m.setCurrentActivity(this);
            m.setContext(getApplicationContext());
            m.start();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onResume() {
        super.onResume();
        LockScreenManager m = LockScreenManager.getInstance();
        m.setCurrentActivity(this);
        if (lockApplies() && m.isEnabled() && !m.isLocked()) {
            m.setLocked(true);
            startActivity(new android.content.Intent(this, LockActivity.class));
        }
    }

    @Override
    protected void onDestroy() {
        dismissProgressDialog();
        super.onDestroy();
        ActivityStackManager.getInstance().removeActivity(this);
    }

    @Override
    public void finish() {
        ActivityStackManager.getInstance().removeActivity(this);
        super.finish();
    }
}
