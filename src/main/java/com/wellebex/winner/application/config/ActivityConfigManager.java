package com.wellebex.winner.application.config;

import com.wellebex.winner.helper.ActivityRouter;

/**
 * The configurations of the pages the router knows; trade pages ("1-21-...", "3-...") need a trade login.
 */
public final class ActivityConfigManager {
    private static final ActivityConfigManager INSTANCE = new ActivityConfigManager();

    private ActivityConfigManager() {
    }

    public static ActivityConfigManager getInstance() {
        return INSTANCE;
    }

    /** The configuration of a page id, or null when this build has no such page. */
    public ActivityConfig getConfig(String id) {
        String activity = ActivityRouter.findActivity(id);
        if (activity == null) return null;
        boolean login = (id.startsWith("1-21-") && !id.equals(ActivityRouter.LOGIN_PAGE)) || id.startsWith("3-");
        return new ActivityConfig(id, activity, login);
    }
}
