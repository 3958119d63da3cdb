/*
 * Builds its screen once in onCreateContent and fills it on every onResume: the account rows are
 * rebuilt from the session store, and the lock line is read from the lock manager's timeout.
 * Tapping an account name makes that account current and its button logs it out; each tap rebuilds
 * the rows at once. Tapping the lock line steps to the next value of a fixed cycle and stores it
 * as a preference.
 */
package com.wellebex.winner.application.hsactivity.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.winner.application.base.WinnerApplication;
import com.wellebex.winner.application.hsactivity.base.activity.AbstractBaseActivity;
import com.wellebex.winner.core.session.SessionStore;
import com.wellebex.winner.helper.ButtonStyler;
import com.wellebex.winner.model.AccountInfo;

/**
 * Account settings (账户设置): the trade accounts logged in, to make one current or log it out, and the time
 * without touches after which the trade session locks.
 */
public class SetAccountActivity extends AbstractBaseActivity {
    /**
     * The cycle of lock choices in minutes; 0 is shown as no lock, and the last entry wraps to the
     * first.
     */
    private static final int[] LOCK_MINUTES = {5, 10, 30, 0};
    private LinearLayout accounts;
    private TextView lockText;

    @Override
    protected boolean hasCustomTitle() {
        return false;
    }

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        setTitle("账户设置");
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        int pad = ButtonStyler.dpToPx(12);
        root.setPadding(pad, pad, pad, pad);
        accounts = new LinearLayout(this);
        accounts.setOrientation(LinearLayout.VERTICAL);
        root.addView(accounts);
        lockText = new TextView(this);
        lockText.setPadding(0, pad, 0, pad);
        lockText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nextLockTime();
            }
        });
        root.addView(lockText);
        setContentView(root);
    }

    @Override
    protected void onResume() {
        super.onResume();
        showAccounts();
        showLockTime();
    }

    private void showAccounts() {
        // Cleared first because this runs on each resume and after each tap; without it the rows
        // would pile up.
        accounts.removeAllViews();
        final SessionStore store = WinnerApplication.getInstance().getSessionStore();
        if (store.getAccountInfos().isEmpty()) {
            TextView none = new TextView(this);
            none.setText("未登录交易账户");
            accounts.addView(none);
            return;
        }
        for (final AccountInfo a : store.getAccountInfos()) {
            LinearLayout row = new LinearLayout(this);
            TextView name = new TextView(this);
            // Compared by reference, so only the very object the store returns as current gets the
            // check mark.
            boolean current = a == store.getCurrentAccount();
            name.setText((current ? "✔ " : "") + a.getAccountItem().getName() + " " + a.getDisplayName());
            name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    store.setCurrentAccount(a);
                    showAccounts();
                }
            });
            Button logout = new Button(this);
            logout.setText("退出");
            logout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    store.logout(a);
                    showAccounts();
                }
            });
            row.addView(name, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
            row.addView(logout);
            accounts.addView(row);
        }
    }

    private int lockMinutes() {
        // Converts milliseconds to whole minutes by integer division: 600000 gives 10, and a
        // timeout that is not a whole minute is rounded down.
        return (int) (com.wellebex.winner.application.hsactivity.base.lock.LockScreenManager.getInstance().getTimeoutMillis() / 60000L);
    }

    private void showLockTime() {
        int m = lockMinutes();
        lockText.setText("交易锁定时间：" + (m == 0 ? "不锁定" : m + "分钟"));
    }

    private void nextLockTime() {
        // next defaults to the first entry, so a current value outside the cycle (say 15) steps to
        // 5; 30 steps to 0, and 0 steps back to 5.
        int m = lockMinutes(), next = LOCK_MINUTES[0];
        for (int i = 0; i < LOCK_MINUTES.length; i++) {
            if (LOCK_MINUTES[i] == m) next = LOCK_MINUTES[(i + 1) % LOCK_MINUTES.length];
        }
        // Stored as the minutes in string form; the label is then redrawn from the lock manager's
        // timeout, not from this stored value.
        WinnerApplication.getInstance().getPreferenceStore().setString("hs_setting_lock_minutes", String.valueOf(next));
        showLockTime();
    }
}
