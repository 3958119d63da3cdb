/*
 * Holds one shared instance that forwards page id lookups to ActivityConfigManager.
 */
package com.wellebex.winner.application.manager;

import com.wellebex.winner.application.config.ActivityConfig;
import com.wellebex.winner.application.config.ActivityConfigManager;

/**
 * Looks up the registered page of a page id.
 */
public final class ActivityRegistry {
    /**
     * Created once when the class loads.
     */
    private static final ActivityRegistry INSTANCE = new ActivityRegistry();

    private ActivityRegistry() {
    }

    public static ActivityRegistry getInstance() {
        return INSTANCE;
    }

    public ActivityConfig get(String id) {
        // A null id returns null without asking the manager.
        return id == null ? null : ActivityConfigManager.getInstance().getConfig(id);
    }
}
