/*
 * Callback with a single method that is handed an Activity to act on.
 */
package com.cylelor.app.kh.callback;

import android.app.Activity;

public interface ActivityExitListener {

    void dispatch(Activity dispatcher);
}
