package com.wellebex.winner.application.config;

/**
 * An activity opened for a page id, with the configuration of that page.
 */
public interface ConfigurableActivity {
    ActivityConfig getActivityConfig();
}
