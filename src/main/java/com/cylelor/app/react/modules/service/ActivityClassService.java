package com.cylelor.app.react.modules.service;

import android.app.Activity;

import com.cylelor.service.api.BaseService;
import com.cylelor.service.call.ServiceCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * Finds the screen class for a class name ("activityType"), for callers that may not link it: the answer holds
 * "activityType" and "clazz"; a name that is no screen of this build is an error.
 */
public class ActivityClassService extends BaseService {

    @Override
    protected void handle(ServiceCallback call) {
        String type = call.getStringParam("activityType");
        try {
            Class<?> clazz = Class.forName(type);
            if (!Activity.class.isAssignableFrom(clazz)) {
                call.onError(type + " is not an activity");
                return;
            }
            Map<String, Object> result = new HashMap<>();
            result.put("activityType", type);
            result.put("clazz", clazz);
            call.onResult(result);
        } catch (ClassNotFoundException | NullPointerException e) {
            call.onError("no activity " + type);
        }
    }
}
