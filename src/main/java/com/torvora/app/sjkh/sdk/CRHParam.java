package com.torvora.app.sjkh.sdk;

/**
 * Module-wide settings, passed as extras of MainActivity or in the config of CRHModule.init.
 */
public enum CRHParam {
    /**
     * Address of the account-opening pages.
     */
    CONFIG_SERVER_URL("configServerUrl"),
    /**
     * Status bar colour of the pages, "#RRGGBB".
     */
    STATUS_BAR_COLOR("statusBarColor");

    private final String name;

    CRHParam(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
