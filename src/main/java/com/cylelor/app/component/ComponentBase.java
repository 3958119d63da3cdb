package com.cylelor.app.component;

import java.util.List;

/**
 * A part of the app that plugs into {@link ComponentManager}: it is created when registered, hands out its routers by
 * the simple name of their interface and is stopped when unregistered.
 */
public abstract class ComponentBase {

    public abstract void onCreate();

    public abstract void onStop();

    public abstract List<Object> getRouter(String key);

    public String getName() {
        return getClass().getSimpleName();
    }
}
