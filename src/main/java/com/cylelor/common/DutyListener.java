package com.cylelor.common;

import android.app.Activity;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Listener of the on-duty activity kept by DutyManager. Each listener has an id of its own, under
 * which register and unregister file it.
 */
public abstract class DutyListener {
    private static final AtomicInteger nextId = new AtomicInteger(1);

    private final int id = nextId.getAndIncrement();
    private final DutyManager dutyManager;

    protected DutyListener(DutyManager dutyManager) {
        this.dutyManager = dutyManager;
    }

    public Integer getId() {
        return id;
    }

    public abstract void onDutyStart(Activity activity);

    public abstract void onDutyEnd(Activity activity);

    public void register() {
        if (dutyManager != null) {
            dutyManager.registerListener(this);
        }
    }

    public void unregister() {
        if (dutyManager != null) {
            dutyManager.unregisterListener(this);
        }
    }

    /**
     * The activity now on duty, or null.
     */
    public Activity getCurrentActivity() {
        return dutyManager == null ? null : dutyManager.getCurrentActivity();
    }
}
