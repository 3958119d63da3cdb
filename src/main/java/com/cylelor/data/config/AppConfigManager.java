package com.cylelor.data.config;

import com.cylelor.app.financial.model.NetworkServiceConfig;
import com.cylelor.data.config.model.RemoteAppConfig;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.wellebex.winner.application.base.WinnerApplication;

/**
 * The upgrade tips and advertising settings, read from "upgradeTips" and "adConfig" of the
 * baseConfig in server_config once it is loaded.
 */
public class AppConfigManager {
    private static final AppConfigManager instance = new AppConfigManager();

    private RemoteAppConfig config;

    private AppConfigManager() {
    }

    public static AppConfigManager getInstance() {
        return instance;
    }

    public synchronized RemoteAppConfig getConfig() {
        if (config == null) {
            WinnerApplication app = WinnerApplication.getInstance();
            NetworkServiceConfig network = app == null ? null : app.getNetworkConfig();
            JsonObject base = network == null ? null : network.getBaseConfig();
            if (base == null) {
                return new RemoteAppConfig();
            }
            config = new Gson().fromJson(base, RemoteAppConfig.class);
        }
        return config;
    }

    public RemoteAppConfig getAppConfig() {
        return getConfig();
    }

    /**
     * Reads the settings again on the next getConfig.
     */
    public synchronized void reload() {
        config = null;
    }
}
