package com.torvora.app.sjkh.sdk;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Entry of the account-opening web module: keeps the application context and the module config
 * (CRHParam names to values) that MainActivity falls back on.
 */
public class CRHModule {

    private static final CRHModule INSTANCE = new CRHModule();
    private Context context;
    private final Map<String, String> config = new HashMap<>();

    private CRHModule() {
    }

    public static CRHModule getInstance() {
        return INSTANCE;
    }

    /**
     * A null config keeps the values set before.
     */
    public void init(Context context, Map<String, String> config) {
        this.context = context.getApplicationContext() == null ? context : context.getApplicationContext();
        if (config != null) {
            this.config.putAll(config);
        }
    }

    public Context getContext() {
        return context;
    }

    public String getConfig(CRHParam param) {
        return config.get(param.getName());
    }
}
