/*
 * Runs one inactivity countdown on the main thread and keeps the lock flags that all screens
 * share. start() cancels any pending countdown and posts a new one, so each call pushes the
 * deadline back; when it fires, expired and needCheck become true. isEnabled is true only for a
 * logged-in session with a positive timeout, an account that does not turn locking off, and an
 * expired countdown. Several accessors are pairs over one field: isExpired and isTimeout both read
 * expired, and isLocked and isLockShowing both read locked.
 */
package com.wellebex.winner.application.hsactivity.base.lock;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.wellebex.winner.application.base.WinnerApplication;

import java.lang.ref.WeakReference;

/**
 * Locks the trade session after a time without touches: start() restarts the countdown, its end marks the session
 * expired; the screens then show the lock page (LockActivity) once (locked / lock showing).
 * The time is the setting hs_setting_lock_minutes (10 when unset, 0 turns locking off).
 */
public final class LockScreenManager {
    private static final LockScreenManager INSTANCE = new LockScreenManager();
    /**
     * A main-looper handler lets start be called from any thread while the expiry always runs on
     * the main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable expire = new Runnable() {
        @Override
        public void run() {
            expired = true;
            needCheck = true;
        }
    };
    private WeakReference<Activity> current = new WeakReference<>(null);
    private Context context;
    private volatile boolean expired;
    private volatile boolean locked;
    private volatile boolean needCheck;

    private LockScreenManager() {
    }

    public static LockScreenManager getInstance() {
        return INSTANCE;
    }

    public void setContext(Context context) {
        // Only the application context is kept, so this singleton holds no activity.
        this.context = context.getApplicationContext();
    }

    public Context getContext() {
        return context;
    }

    public long getTimeoutMillis() {
        WinnerApplication app = WinnerApplication.getInstance();
        String v = app == null || app.getPreferenceStore() == null ? "" : app.getPreferenceStore().getString("hs_setting_lock_minutes");
        // An empty setting gives 10 minutes, which is 600000 ms, and "5" gives 300000 ms; a value
        // of 0 or less turns the countdown off in start and isEnabled.
        int minutes = v.length() == 0 ? 10 : Integer.parseInt(v.trim());
        return minutes * 60000L;
    }

    /** Locking applies to a logged-in session whose account does not turn it off. */
    public boolean isEnabled() {
        WinnerApplication app = WinnerApplication.getInstance();
        if (app == null || app.getSessionStore() == null || !app.getSessionStore().isLoggedIn()) return false;
        return getTimeoutMillis() > 0 && !app.getSessionStore().getCurrentAccount().isLockDisabled() && expired;
    }

    /** Restarts the countdown. */
    public void start() {
        handler.removeCallbacks(expire);
        long t = getTimeoutMillis();
        // With a timeout of 0 or less, the old countdown is still cancelled and no new one is
        // posted.
        if (t > 0) handler.postDelayed(expire, t);
    }

    public void stop() {
        handler.removeCallbacks(expire);
    }

    public void register(Activity activity) {
        setCurrentActivity(activity);
        start();
    }

    public void setCurrentActivity(Activity activity) {
        current = new WeakReference<>(activity);
    }

    public Activity getCurrentActivity() {
        return current.get();
    }

    public boolean isExpired() {
        return expired;
    }

    public void setExpired(boolean expired) {
        this.expired = expired;
    }

    public boolean isTimeout() {
        return expired;
    }

    public void setTimeout(boolean timeout) {
        expired = timeout;
    }

    public boolean isLocked() {
        return locked;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public boolean isLockShowing() {
        return locked;
    }

    public void setLockShowing(boolean showing) {
        locked = showing;
    }

    public boolean isNeedCheck() {
        return needCheck;
    }

    public void setNeedCheck(boolean needCheck) {
        this.needCheck = needCheck;
    }
}
