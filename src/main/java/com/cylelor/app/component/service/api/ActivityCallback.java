package com.cylelor.app.component.service.api;

import android.app.Activity;

/** Service a component publishes to act on the page that calls it (e.g. when an account-opening page is done). */
public interface ActivityCallback {

    void handle(Activity activity);

    default void openKhPage(Activity activity) {
        handle(activity);
    }
}
