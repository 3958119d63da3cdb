/*
 * Answers the level-2 offers held by ActivitiesManager for the application context, as the text of
 * their toString(); it reads no params and has no error path.
 */
package com.cylelor.module.service.winnerapplication;

import com.cylelor.service.api.BaseService;
import com.cylelor.service.call.ServiceCallback;
import com.cylelor.utilities.level2.activities.ActivitiesManager;
import com.wellebex.winner.application.base.WinnerApplication;

/**
 * Answers the level-2 offers as a JSON array.
 */
public class Level2ActivitiesService extends BaseService {
    @Override
    protected void handle(ServiceCallback call) {
        call.onResult(ActivitiesManager.getInstance(WinnerApplication.getInstance()).getActivities().toString());
    }
}
