/*
 * Opens the main activity on the tab given by tabId, optionally with a page to open there, and
 * answers the tab id.
 */
package com.cylelor.module.service;

import android.content.Context;
import android.content.Intent;

import com.cylelor.service.api.BaseService;
import com.cylelor.service.call.ServiceCallback;
import com.wellebex.winner.application.base.WinnerApplication;

/**
 * Switches the main screen to a tab. Params: tabId (the home_tab_id), activityId (optional page
 * to open there), activity (optional context to start from).
 */
public class ChangeViewService extends BaseService {
    static final String MAIN_ACTIVITY = "com.wellebex.winner.application.hsactivity.hsmain.HsMainActivity";

    @Override
    protected void handle(ServiceCallback call) {
        String tabId = call.getStringParam("tabId");
        if (tabId == null) {
            call.onError("tabId is empty");
            return;
        }
        Object from = call.getParam("activity");
        // Without a Context in the activity param the application instance is used.
        Context context = from instanceof Context ? (Context) from : WinnerApplication.getInstance();
        Intent intent = new Intent();
        intent.setClassName(context, MAIN_ACTIVITY);
        intent.putExtra("home_tab_id", tabId);
        String activityId = call.getStringParam("activityId");
        if (activityId != null) {
            intent.putExtra("activityId", activityId);
        }
        // CLEAR_TOP with SINGLE_TOP brings a running main activity forward and delivers the intent
        // to it instead of stacking a new one.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if (!(context instanceof android.app.Activity)) {
            // Starting an activity from a non-activity context needs NEW_TASK, or startActivity
            // throws.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        // The result is sent right after startActivity, so it means the intent went out, not that
        // the tab is shown.
        call.onResult(tabId);
    }
}
