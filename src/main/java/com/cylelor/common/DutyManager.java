package com.cylelor.common;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.wellebex.winner.application.base.WinnerApplication;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The manager manages duty listeners and broad the start/end-duty to them.
 */
public class DutyManager {
    private static final String TAG = DutyManager.class.getSimpleName();
    /**
     * Set only by init, so getInstance returns null until init runs; each init call replaces the
     * instance.
     */
    private static DutyManager instance = null;

    /**
     * All registered listeners.
     */
    private final ConcurrentHashMap<Integer, DutyListener> listeners = new ConcurrentHashMap<>();

    /**
     * The latest on duty activity of application.
     */
    private Activity currentActivity = null;

    /**
     * The application context.
     */
    private final WinnerApplication application;

    /**
     * Local broadcast manager delivering duty control messages.
     */
    private LocalBroadcastManager localBroadcastManager;

    /**
     * Duty control message receiver.
     */
    private BroadcastReceiver dutyReceiver;


    /**
     * The receiver is registered here for both actions and unregistered only in finalize.
     */
    private DutyManager(WinnerApplication application) {
        this.application = application;

        localBroadcastManager = LocalBroadcastManager.getInstance(this.application);
        dutyReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                try {
                    switch (intent.getAction()) {
                        case "ACTION_ON_DUTY":
                            // The extra must be an Activity. Any other Serializable type raises
                            // ClassCastException, which is logged, and the message is dropped. A
                            // missing extra passes null on.
                            Activity dutyStarter = (Activity)intent.getSerializableExtra("activity");
                            DutyManager.this.startDuty(dutyStarter);
                            break;
                        case "ACTION_OFF_DUTY":
                            Activity dutyEnder = (Activity)intent.getSerializableExtra("activity");
                            DutyManager.this.endDuty(dutyEnder);
                            break;
                        default:
                    }
                } catch (ClassCastException ignored) {
                    Log.e(TAG, ignored.getMessage() == null ? "" : ignored.getMessage(), ignored);
                }
            }
        };
        IntentFilter dutyControlFilter = new IntentFilter();
        dutyControlFilter.addAction("ACTION_OFF_DUTY");
        dutyControlFilter.addAction("ACTION_ON_DUTY");
        localBroadcastManager.registerReceiver(dutyReceiver, dutyControlFilter);
    }

    /**
     * Get the unique instance of this singleton.
     * @return The unique instance.
     */
    public static DutyManager getInstance() {
        return instance;
    }

    /**
     * Initializes this manager.
     * @param application The application.
     * @return The new instance.
     */
    public static DutyManager init(WinnerApplication application) {
        instance = new DutyManager(application);
        return  instance;
    }

    /**
     * Start the unique on duty Activity and notifies all the registered listeners to complete
     * start-duty action.
     * @param activity  The activity to be made on-duty.
     */
    public void startDuty(Activity activity) {
        // Only one activity is on duty at a time. A start without a matching end discards the
        // previous activity without calling onDutyEnd for it.
        if (currentActivity != null) {
            Log.w("WARNING", "On DutyManager.dutyStart: Previous on duty activity did not cleared: "  + currentActivity.toString());
            currentActivity = null; // Removes the previous on duty activity.
        }
        // Locking the map makes notification wait for register and unregister calls, and the other
        // way round.
        synchronized (listeners) {
            for (Map.Entry<Integer, DutyListener> listenerEntry : listeners.entrySet()) {
                listenerEntry.getValue().onDutyStart(activity);
            }
        }
        // Assigned after the listeners run, so getCurrentActivity still returns the old value (or
        // null) inside onDutyStart; listeners must use the argument.
        currentActivity = activity;
    }

    /**
     * Registers a new start and end-duty listener which refreshes elements on duty.
     * @param listener  The listener registered.
     */
    public void registerListener(DutyListener listener) {
        synchronized (listeners) {
            // Keyed by getId, so registering a listener with an existing id replaces the earlier
            // one.
            listeners.put(listener.getId(), listener);
        }
    }

    /**
     * Returns the current on duty activity.
     * @return The current on duty activity, or null.
     */
    public Activity getCurrentActivity() {
        return currentActivity;
    }

    /**
     * Clears the unique on duty activity, and notifies all registered listeners to clear activity data.
     * @param activity  The on duty activity to be ended.
     */
    public void endDuty(Activity activity) {
        // A mismatch is only logged; listeners are still notified and the current activity is
        // still cleared.
        if (currentActivity == activity)
            Log.v("INFO", "Activity Duty off from" + currentActivity);
        else Log.e("ERROR", "On WinnerApplication.dutyEnd: Current on duty Activity: " + currentActivity + " is not the one: " + activity);
        synchronized (listeners) {
            for (Map.Entry<Integer, DutyListener> listenerEntry : listeners.entrySet()) {
                listenerEntry.getValue().onDutyEnd(activity);
            }
        }
        // Cleared after notification, so listeners can still read getCurrentActivity during
        // onDutyEnd.
        currentActivity = null; // Clears the current on duty activity.
    }

    /**
     * Unregisters a specific registered listener.
     * @param listener  The listener to be unregistered.
     */
    public void unregisterListener(DutyListener listener) {
        synchronized (listeners) {
            // Removal is by id, so it removes whichever listener holds that id.
            listeners.remove(listener.getId());
        }
    }

    @Override
    protected void finalize() {
        localBroadcastManager.unregisterReceiver(dutyReceiver);
        try {
            super.finalize();
        } catch (Throwable error) {
            Log.e(TAG, error.getMessage() == null ? "" : error.getMessage(), error);
        }
    }

}
