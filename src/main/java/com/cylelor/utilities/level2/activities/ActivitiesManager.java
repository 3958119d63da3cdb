/*
 * Keeps the latest list of level-2 offer objects from the app server in one shared instance. init
 * creates it if needed, clears the stopped flag and starts a GET, and the answer replaces the list
 * whole. Readers get whatever list was last set, which is empty until the first answer arrives and
 * again after stop.
 */
package com.cylelor.utilities.level2.activities;

import android.content.Context;

import com.cylelor.utilities.app.AppInfoUtils;
import com.cylelor.utilities.log.LogUtils;
import com.cylelor.utilities.repo.constant.HttpConstants;
import com.cylelor.utilities.repo.core.RepoBuilder;
import com.cylelor.utilities.repo.handler.ResponseHandler;
import com.cylelor.utilities.repo.request.HttpRequest;
import com.cylelor.utilities.repo.response.StandardHttpResponse;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The level-2 offers (trials, discounts) of the app server (SERVER_ADDRESS api/level2/activities),
 * loaded at start and on refresh.
 */
public class ActivitiesManager {
    private static final String TAG = ActivitiesManager.class.getSimpleName();
    private static ActivitiesManager instance;

    private final Context context;
    /**
     * Swapped whole and never changed in place, so a reader keeps a consistent list while a
     * refresh lands.
     */
    private volatile List<JsonObject> activities = Collections.emptyList();
    private volatile boolean stopped;

    private ActivitiesManager(Context context) {
        // Holds the application context where there is one, because the instance outlives any
        // screen.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized void init(Context context) {
        if (instance == null) {
            instance = new ActivitiesManager(context);
        }
        instance.stopped = false;
        instance.refresh();
    }

    /**
     * Unlike init, this neither refreshes nor clears stopped.
     */
    public static synchronized ActivitiesManager getInstance(Context context) {
        if (instance == null) {
            instance = new ActivitiesManager(context);
        }
        return instance;
    }

    public List<JsonObject> getActivities() {
        return activities;
    }

    public void refresh() {
        String server = AppInfoUtils.getMetaData(context, "SERVER_ADDRESS");
        // With no SERVER_ADDRESS metadata, or once stopped, no request goes out and the list stays
        // as it is.
        if (stopped || server == null) {
            return;
        }
        HttpRequest request = new HttpRequest.Builder().setBaseUrl(server).setPath("api/level2/activities")
                .setMethod(HttpConstants.HttpMethod.GET).build();
        new RepoBuilder.Builder().setHandler(new ResponseHandler<ArrayList<JsonObject>>() {
            @Override
            public Type getTypeClass() {
                return new TypeToken<StandardHttpResponse<ArrayList<JsonObject>>>() {
                }.getType();
            }

            @Override
            protected void successWithStandardResponse(ArrayList<JsonObject> data) {
                // Checked again because the answer can arrive after stop; without it a late answer
                // would refill the list that stop just emptied.
                if (!stopped) {
                    // A null body becomes an empty list; any other list is wrapped read-only.
                    activities = data == null ? Collections.<JsonObject>emptyList() : Collections.unmodifiableList(data);
                }
            }

            @Override
            public void onFailure(Exception e) {
                // On failure the previous list is kept.
                LogUtils.warn(TAG, "level-2 activities not loaded: " + e.getMessage());
            }
        }).setRequest(request).execute();
    }

    public void stop() {
        stopped = true;
        activities = Collections.emptyList();
    }
}
