/*
 * Immutable event that carries only the Activity class to open, set once in the constructor.
 */
package com.jalvirex.mobile.account.open.event;

import android.app.Activity;

/**
 * 打开另一个页面
 */
public class OpenPageEvent {
    private final Class<? extends Activity> activityClass;

    public OpenPageEvent(Class<? extends Activity> activityClass) {
        this.activityClass = activityClass;
    }

    public Class<? extends Activity> getActivityClass() {
        return activityClass;
    }
}
