package com.cylelor.app.live.callback;

import android.app.Activity;

import com.cylelor.app.financial.network.JsonRequestTask;
import com.cylelor.app.financial.network.LoadingMode;

/** Request task of the live and message pages: with a loading text, a loading dialog shows over the activity. */
public abstract class LiveCallback<T> extends JsonRequestTask<T> {

    public LiveCallback(Activity activity, CharSequence loadingText) {
        super(null, activity, loadingText == null ? LoadingMode.PROGRESS_MODE_NONE : LoadingMode.PROGRESS_MODE_ACTIVITY_LOAD,
                loadingText);
    }
}
