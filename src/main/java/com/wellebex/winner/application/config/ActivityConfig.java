package com.wellebex.winner.application.config;

/**
 * The configuration of a page: its id, the activity that shows it and whether it needs a trade login.
 */
public class ActivityConfig {
    private final String id;
    private final String activityClass;
    private final boolean needsLogin;

    public ActivityConfig(String id, String activityClass, boolean needsLogin) {
        this.id = id;
        this.activityClass = activityClass;
        this.needsLogin = needsLogin;
    }

    public String getId() {
        return id;
    }

    public String getActivityClass() {
        return activityClass;
    }

    public boolean needsLogin() {
        return needsLogin;
    }
}
