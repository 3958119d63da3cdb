/*
 * Keeps a synchronized list of open activities without duplicates, in the order they were added;
 * getTop returns the newest one, or null when the list is empty.
 */
package com.wellebex.winner.application.config;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The configured pages open now, oldest first; finishAll closes them (when the trade session ends).
 */
public final class ActivityStackManager {
    private static final ActivityStackManager INSTANCE = new ActivityStackManager();
    private final List<Activity> activities = new ArrayList<>();

    private ActivityStackManager() {
    }

    public static ActivityStackManager getInstance() {
        return INSTANCE;
    }

    public synchronized void addActivity(Activity activity) {
        if (!activities.contains(activity)) activities.add(activity);
    }

    public synchronized void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    public synchronized Activity getTop() {
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }

    public synchronized void finishAll() {
        // This loops over a copy because finish() on the app's base activity calls removeActivity,
        // which changes the list. Activities already finishing are skipped, and clear then drops
        // every entry.
        for (Activity a : new ArrayList<>(activities)) if (!a.isFinishing()) a.finish();
        activities.clear();
    }
}
