/*
 * Closes an activity on the completion action, first handing it to a listener cached under a fixed
 * key if one is present.
 */
package com.cylelor.app.kh.component;

import android.app.Activity;

import com.cylelor.app.component.service.api.ActivityCallback;
import com.cylelor.app.kh.callback.ActivityExitListener;
import com.cylelor.app.kh.callback.DataCache;

public class CompleteActionHandler implements ActivityCallback {

    @Override
    public void handle(Activity activity) {
        ActivityExitListener listener = (ActivityExitListener)DataCache.getInstance().get("CLICK_COMPLETE_OF_COMPLETE_PAGE");
        if(listener != null) {
            listener.dispatch(activity);
        }
        // Runs also when no listener is cached, so the activity closes either way.
        activity.finish();
    }
}
