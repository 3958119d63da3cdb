/*
 * Builds a centred message and two buttons in code, registers itself with the lock manager and
 * marks the manager locked. Either button runs unlock, which logs out the current account, stops
 * the manager, clears its expired and locked flags and finishes. Only the login button also opens
 * the trade login page.
 */
package com.wellebex.winner.application.hsactivity.trade.base.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.base.lock.LockScreenManager;
import com.wellebex.winner.helper.ActivityRouter;
import com.wellebex.winner.model.AccountInfo;

/**
 * The lock page shown after a time without touches: the trade account is logged out and can log in again, or
 * trading is left. Back cannot pass it.
 */
public class LockActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        TextView text = new TextView(this);
        text.setText("长时间未操作，交易账户已锁定，请重新登录");
        text.setGravity(Gravity.CENTER);
        Button login = new Button(this);
        login.setText("重新登录");
        login.setOnClickListener(v -> unlock(true));
        Button leave = new Button(this);
        leave.setText("退出交易");
        leave.setOnClickListener(v -> unlock(false));
        root.addView(text);
        root.addView(login);
        root.addView(leave);
        setContentView(root);
        LockScreenManager.getInstance().setCurrentActivity(this);
        LockScreenManager.getInstance().setLocked(true);
    }

    /**
     * The logout is skipped when no account is current; the manager is reset either way, so
     * leaving trading also ends the lock.
     */
    private void unlock(boolean login) {
        AccountInfo account = WinnerApplication.getInstance().getSessionStore().getCurrentAccount();
        if (account != null) WinnerApplication.getInstance().getSessionStore().logout(account);
        LockScreenManager m = LockScreenManager.getInstance();
        m.stop();
        m.setExpired(false);
        m.setLocked(false);
        if (login) {
            Intent intent = new Intent();
            intent.putExtra("next_activity_id", "trade");
            ActivityRouter.open(this, ActivityRouter.LOGIN_PAGE, intent, false, true);
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back sends the whole task to the background instead of finishing, so the lock page is
        // still on top when the app comes back.
        moveTaskToBack(true);
    }
}
