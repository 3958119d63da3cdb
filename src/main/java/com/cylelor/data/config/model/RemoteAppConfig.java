package com.cylelor.data.config.model;

/**
 * App settings the server config carries: upgrade tips and advertising.
 */
public class RemoteAppConfig {
    private UpgradeTips upgradeTips;
    private AdConfig adConfig;

    public UpgradeTips getUpgradeTips() {
        return upgradeTips;
    }

    public AdConfig getAdConfig() {
        return adConfig;
    }
}
