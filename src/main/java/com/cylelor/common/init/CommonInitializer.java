/*
 * Registers activity lifecycle callbacks once per process so that DutyManager follows the
 * foreground activity. Resuming an activity puts it on duty, and pausing takes it off only while
 * it is still the current one. The other callbacks do nothing.
 */
package com.cylelor.common.init;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.cylelor.common.DutyManager;

/**
 * Sets up the common layer: the resumed activity is put on duty in DutyManager and taken off when
 * it pauses.
 */
public final class CommonInitializer {
    /**
     * Read and set only inside the synchronized init, so repeated calls register the callbacks
     * just once.
     */
    private static boolean initialized;

    private CommonInitializer() {
    }

    public static synchronized void init(Application application) {
        if (initialized) {
            return;
        }
        initialized = true;
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityResumed(Activity activity) {
                DutyManager manager = DutyManager.getInstance();
                // When the manager is null, the event is skipped.
                if (manager != null) {
                    manager.startDuty(activity);
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {
                DutyManager manager = DutyManager.getInstance();
                // Only the activity now on duty is taken off; a pause of any other activity leaves
                // the current duty as it is.
                if (manager != null && manager.getCurrentActivity() == activity) {
                    manager.endDuty(activity);
                }
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }
}
