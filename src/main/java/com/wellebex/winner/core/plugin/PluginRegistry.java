package com.wellebex.winner.core.plugin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.wellebex.winner.application.base.WinnerApplication;

import java.util.HashSet;
import java.util.Set;

/**
 * The functions this build offers, from the base config of server_config: "productType" ("stock" when absent) and
 * "functions", the page ids allowed; without that list every page the router knows is allowed.
 */
public class PluginRegistry {
    private final WinnerApplication app;
    private final Set<String> functions = new HashSet<>();
    private boolean restricted;
    private String productType = "stock";

    public PluginRegistry(WinnerApplication app) {
        this.app = app;
    }

    public void load() {
        functions.clear();
        restricted = false;
        productType = "stock";
        JsonObject base = app.getNetworkConfig() == null ? null : app.getNetworkConfig().getBaseConfig();
        if (base == null) return;
        if (base.has("productType")) productType = base.get("productType").getAsString();
        if (base.has("functions") && base.get("functions").isJsonArray()) {
            JsonArray list = base.getAsJsonArray("functions");
            for (JsonElement e : list) functions.add(e.getAsString());
            restricted = true;
        }
    }

    public String getProductType() {
        return productType;
    }

    public boolean hasPermission(String pageId) {
        return pageId != null && (!restricted || functions.contains(pageId));
    }
}
