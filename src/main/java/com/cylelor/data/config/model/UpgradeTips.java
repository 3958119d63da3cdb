package com.cylelor.data.config.model;

/**
 * The newest app version and where to get it.
 */
public class UpgradeTips {
    private String newestVersion;
    private String androidUrl;
    private String description;

    public String getNewestVersion() {
        return newestVersion;
    }

    public String getAndroidUrl() {
        return androidUrl;
    }

    public String getDescription() {
        return description;
    }
}
