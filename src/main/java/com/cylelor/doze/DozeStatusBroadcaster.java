/*
 * Tells registered DozeListener objects whether the device is in Doze idle mode, through one
 * shared instance. On API 23 and above the superclass is given the idle-mode-changed system
 * action. Each update then reads the current state from PowerManager and passes IDLE or ACTIVE to
 * every listener. Below 23 no action is given, and the status is always ACTIVE.
 */
package com.cylelor.doze;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.PowerManager;

import com.cylelor.broadcast.SystemEventBroadcaster;
import com.cylelor.network.GroupLogger;
import com.cylelor.network.dozes.DozeBroadcaster;
import com.cylelor.network.dozes.DozeListener;

public class DozeStatusBroadcaster extends SystemEventBroadcaster<DozeListener> implements DozeBroadcaster {
    private static final String TAG = DozeStatusBroadcaster.class.getSimpleName();

    private static DozeStatusBroadcaster instance = null;

    private DozeStatusBroadcaster(Context context) {
        // On API levels below 23 null is passed instead of an action, since device idle mode does
        // not exist there.
        super(context, (Build.VERSION.SDK_INT >= 23) ? "android.os.action.DEVICE_IDLE_MODE_CHANGED" : null);
        if (Build.VERSION.SDK_INT >= 23)
            GroupLogger.log("DOZE-STATUS", TAG, -1, "DOZE STATUS LISTENER REGISTERED!");
    }

    /**
     * The context is used only by the call that creates the instance; later calls ignore it.
     */
    public static synchronized DozeStatusBroadcaster getInstance(Context context) {
        if (instance == null)
            instance = new DozeStatusBroadcaster(context);
        return instance;
    }

    /**
     * After release, the next getInstance builds a fresh instance.
     */
    public static synchronized void release() {
        if (instance != null) {
            instance._release();
            instance = null;
        }
    }

    private DozeBroadcaster.DozeStatus getDozeStatus(Context context) {
        DozeBroadcaster.DozeStatus result = DozeBroadcaster.DozeStatus.ACTIVE;
        if (Build.VERSION.SDK_INT < 23)
            return result;
        GroupLogger.log("DOZE-STATUS", TAG, -1, "DOZE STATUS CHANGED. ");
        PowerManager pm = (PowerManager)context.getSystemService(Context.POWER_SERVICE);
        if (pm != null && pm.isDeviceIdleMode())
            result = DozeBroadcaster.DozeStatus.IDLE;
        return result;
    }

    @Override
    protected void onUpdate(Context context, Intent intent) {
        if (!used) return;
        // The state is queried from PowerManager rather than read from the intent, and the lock on
        // mListeners is held while every listener is called.
        DozeBroadcaster.DozeStatus dozeStatus = getDozeStatus(context);
        synchronized (mListeners) {
            for(DozeListener listener : mListeners)
                listener.onDozeStatusChanged(dozeStatus);
        }
    }

    @Override
    public void registerListener(DozeListener listener) {
        _registerListener(listener);
    }

    @Override
    public void unregisterListener(DozeListener listener) {
        _unregisterListener(listener);
    }
}
