/*
 * Base screen that, for its lifetime, sits in ActivityStack and gives subclasses an observable
 * channel, a reusable loading dialog and toasts. On each resume of a logged-in session it checks
 * whether to show the lock screen. onDestroy undoes the setup: it removes the activity from the
 * stack, drops all observers and dismisses the dialog.
 */
package com.cylelor.app.xf.base.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.cylelor.app.xf.ActivityStack;
import com.cylelor.app.xf.base.observer.DataObservable;
import com.cylelor.app.xf.common.widget.LoadingDialog;
import com.cylelor.app.xm.R;
import com.cylelor.utilities.ui.BaseWebActivity;
import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.base.lock.LockScreenManager;
import com.wellebex.winner.application.hsactivity.trade.base.activity.LockActivity;

import java.util.Observer;

public class BaseActivity extends BaseWebActivity {
    private final DataObservable observable = new DataObservable();
    private LoadingDialog loadingDialog;

    protected void showToast(CharSequence msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    protected void notifyObservers(Object data) {
        observable.notifyObservers(data);
    }

    protected void addObserver(Observer observer) {
        observable.addObserver(observer);
    }

    protected void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * The dialog is built once, cannot be cancelled by back or an outside tap, and stays until
     * dismissLoading. Repeated calls while it shows only replace the message.
     */
    protected void showLoading(CharSequence msg) {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
            loadingDialog.setCancelable(false);
            loadingDialog.setCanceledOnTouchOutside(false);
        }
        loadingDialog.setMessage(msg);
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    protected void showDefaultLoading() {
        showLoading(getString(R.string.zntg_loading));
    }

    /**
     * The View parameter matches the signature of a layout onClick handler; the view itself is not
     * used.
     */
    public void onBack(View view) {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityStack.getInstance().push(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityStack.getInstance().remove(this);
        observable.deleteObservers();
        // The dialog is dismissed here so it does not outlive its activity's window.
        dismissLoading();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This check runs only when a user is logged in. If locking is enabled and not yet locked,
        // the lock screen opens and is marked locked, so the next resume takes the other branch.
        // Otherwise the manager starts and the need-check flag is cleared.
        if (WinnerApplication.getInstance().getSessionStore().isLogin()) {
            if (LockScreenManager.getInstance().isEnabled()
                    && !LockScreenManager.getInstance().isLocked()) {
                startActivity(new Intent(this, LockActivity.class));
                LockScreenManager.getInstance().setLocked(true);
            } else {
                LockScreenManager.getInstance().start();
                LockScreenManager.getInstance().setNeedCheck(false);
            }
            LockScreenManager.getInstance().register(this);
        }
    }
}
