/*
 * Keeps a process-wide list of activities in the order they were first pushed. Callers use it to
 * reach the newest one or to finish them all. The list is created on first push; null and
 * duplicate pushes are ignored.
 */
package com.cylelor.app.xf;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class ActivityStack {
    private List<Activity> activities;
    private static ActivityStack instance;

    /**
     * Only creating the instance is synchronized; the list methods below take no lock.
     */
    public static synchronized ActivityStack getInstance() {
        if (instance == null) {
            instance = new ActivityStack();
        }
        return instance;
    }

    private ActivityStack() {
    }

    public void push(Activity activity) {
        if (activity != null) {
            if (activities == null) {
                activities = new ArrayList<>();
            }
            // A repeated push is ignored, so an activity keeps its first position and top() does
            // not change.
            if (!activities.contains(activity)) {
                activities.add(activity);
            }
        }
    }

    public void finishAll() {
        if (activities != null && !activities.isEmpty()) {
            for (Activity activity : activities) {
                activity.finish();
            }
            // The list is cleared after every finish() call. Later remove() calls from those
            // activities then find nothing and return.
            activities.clear();
        }
    }

    public void remove(Activity activity) {
        if (activity != null && activities != null && !activities.isEmpty()) {
            if (activities.contains(activity)) {
                activities.remove(activity);
            }
        }
    }

    public Activity top() {
        if (activities != null && !activities.isEmpty()) {
            // The last activity pushed counts as the top. The result is null before any push or
            // after finishAll.
            return activities.get(activities.size() - 1);
        }
        return null;
    }
}
